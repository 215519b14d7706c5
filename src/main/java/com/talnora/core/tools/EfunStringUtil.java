package com.talnora.core.tools;

import java.util.regex.Pattern;

public class EfunStringUtil {

	private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

	/**
	 * Null, "" and blanks only are all empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * A plain address check: one "@", no blanks, and a dot in the domain.
	 */
	public static boolean email(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
