package com.talnora.web.ads.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

public class EfunAdsWallUtil {

	public static void closeSoftwarKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The decor view's token hides the keyboard whichever view has focus.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * The whole screen's width at index 0 and height at index 1, in pixels, bars included.
	 */
	public static int[] getScreenPhysicalPixel(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		// getRealMetrics counts the status and navigation bars, unlike getMetrics.
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	/**
	 * When the player asked not to see the wall again today; kept under "lastDailyTime" in the
	 * "efun_ads_wall" preferences, where the game reads it.
	 */
	public static void saveLastDailyTime(Context context, long time) {
		// commit() writes synchronously, so the value is stored before this returns.
		context.getSharedPreferences("efun_ads_wall", Context.MODE_PRIVATE).edit().putLong("lastDailyTime", time).commit();
	}
}
