/*
 * Reads and writes single string, boolean and long values. Each call opens the named private
 * preferences file through the context. Every save uses commit, which writes synchronously, so the
 * value is stored when the call returns. A missing boolean reads as false and a missing long as 0.
 */
package com.talnora.core.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Simple values kept in the SharedPreferences file that the file argument names.
 */
public class EfunDatabase {

	private static SharedPreferences prefs(Context context, String file) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/**
	 * The three save overloads differ only in the put method. Reading a key with a getter of
	 * another type makes SharedPreferences throw ClassCastException.
	 */
	public static void saveSimpleInfo(Context context, String file, String key, String value) {
		prefs(context, file).edit().putString(key, value).commit();
	}

	public static void saveSimpleInfo(Context context, String file, String key, boolean value) {
		prefs(context, file).edit().putBoolean(key, value).commit();
	}

	public static void saveSimpleInfo(Context context, String file, String key, long value) {
		prefs(context, file).edit().putLong(key, value).commit();
	}

	/**
	 * A key never saved gives "".
	 */
	public static String getSimpleString(Context context, String file, String key) {
		return prefs(context, file).getString(key, "");
	}

	public static boolean getSimpleBoolean(Context context, String file, String key) {
		return prefs(context, file).getBoolean(key, false);
	}

	public static long getSimpleLong(Context context, String file, String key) {
		return prefs(context, file).getLong(key, 0);
	}
}
