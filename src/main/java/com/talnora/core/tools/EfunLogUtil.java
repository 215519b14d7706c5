/*
 * Thin wrappers over android.util.Log at info, debug and error levels, using the "efun" tag unless
 * one is passed. String.valueOf turns a null message into "null".
 */
package com.talnora.core.tools;

import android.util.Log;

public class EfunLogUtil {

	private static final String TAG = "efun";

	public static void logI(String msg) {
		logI(TAG, msg);
	}

	public static void logI(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void logD(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void logE(String msg) {
		logE(TAG, msg);
	}

	public static void logE(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void logE(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
