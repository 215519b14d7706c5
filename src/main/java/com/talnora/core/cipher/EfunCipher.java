package com.talnora.core.cipher;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values kept in preferences. The same text always gives the same cipher text,
 * because some of it is used as a preference key.
 */
public class EfunCipher {

	/**
	 * 16 bytes, so AES-128. Changing them makes every value already saved decrypt to "".
	 */
	private static final byte[] KEY = "efun.kr.sdk.v001".getBytes(StandardCharsets.UTF_8);

	public static String encryptEfunData(String data) {
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(
					(data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure gives "", never null.
			return "";
		}
	}

	/**
	 * Null, "" or anything that was not made by encryptEfunData gives "".
	 */
	public static String decryptEfunData(String data) {
		if (data == null || data.length() == 0) {
			return "";
		}
		try {
			byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.NO_WRAP));
			return new String(out, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * A new Cipher is made per call, since a Cipher keeps state and these static methods may run
	 * at once.
	 */
	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(KEY));
		return cipher;
	}
}
