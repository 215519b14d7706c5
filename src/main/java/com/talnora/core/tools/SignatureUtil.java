/*
 * Both public methods share sha1. It reads the package's signatures, hashes the first one's bytes
 * with SHA-1 and writes each byte as two upper-case hex digits, putting the separator between
 * bytes.
 */
package com.talnora.core.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * SHA-1 of the certificate that signed a package, as the sign-in consoles ask for it.
 */
public class SignatureUtil {

	public static String getSignatureSHA1(Context context, String packageName) throws Exception {
		return sha1(context, packageName, "");
	}

	public static String getSignatureSHA1WithColon(Context context, String packageName) throws Exception {
		return sha1(context, packageName, ":");
	}

	@SuppressWarnings("deprecation")
	private static String sha1(Context context, String packageName, String separator) throws Exception {
		Signature[] signatures = context.getPackageManager()
				.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
		// Only the first signature is hashed. A missing package makes getPackageInfo throw
		// NameNotFoundException to the caller.
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digest.length; i++) {
			if (i > 0) {
				sb.append(separator);
			}
			// Each of the 20 digest bytes becomes two digits, so the plain form has 40 characters
			// and the colon form 59. For example, bytes 0x0A and 0xFF give "0AFF" or "0A:FF".
			sb.append(String.format("%02X", digest[i]));
		}
		return sb.toString();
	}
}
