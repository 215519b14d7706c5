package com.talnora.platform.login.comm.jnibridge;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signatures.
 */
public class JCC {

	/**
	 * SHA-256, in lower-case hex, of the parameters sorted by name as "k=v&k=v" followed by the
	 * game's key, the string resource efunAppKey.
	 */
	public static String genToken(Context context, Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// TreeMap orders by name, so insertion order doesn't change the token. E.g. {b=2, a=1}
		// with key K hashes "a=1&b=2K": the key follows the last pair with no separator.
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		sb.append(EfunResourceUtil.findStringByName(context, "efunAppKey"));
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Each byte becomes two hex digits, so the 32 bytes give 64 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// If the digest can't be made, the caller gets an empty token instead of an exception.
			return "";
		}
	}
}
