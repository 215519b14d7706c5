/*
 * Gives the pixel width and height from the activity's display metrics, kept from construction.
 * getInStance makes a new instance on every call rather than sharing one.
 */
package com.talnora.core.tools;

import android.app.Activity;
import android.util.DisplayMetrics;

public class EfunScreenUtil {

	private final DisplayMetrics metrics;

	private EfunScreenUtil(Activity activity) {
		metrics = activity.getResources().getDisplayMetrics();
	}

	public static EfunScreenUtil getInStance(Activity activity) {
		return new EfunScreenUtil(activity);
	}

	public int getPxWidth() {
		return metrics.widthPixels;
	}

	public int getPxHeight() {
		return metrics.heightPixels;
	}
}
