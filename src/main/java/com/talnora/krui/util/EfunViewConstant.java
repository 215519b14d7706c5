package com.talnora.krui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * Sizes and drawables for the views that the SDK builds in code.
 */
public class EfunViewConstant {

	/**
	 * The screen's width at index 0 and height at index 1, in pixels.
	 */
	public static int[] getSreen(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The values follow the current orientation, so width and height swap on rotation.
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/**
	 * Null for the id 0 of a missing drawable.
	 */
	public static BitmapDrawable getBitmapDrawable(Context context, int resId) {
		// An id of 0 is what the name lookups give when a drawable is missing.
		if (resId == 0) {
			return null;
		}
		return new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), resId));
	}

	/**
	 * A background that shows the drawable named pressedName while pressed and normalName
	 * otherwise.
	 */
	public static StateListDrawable setClickState(Context context, String pressedName, String normalName) {
		StateListDrawable states = new StateListDrawable();
		// A StateListDrawable takes the first state that matches, so the pressed state has to come
		// before the empty set.
		states.addState(new int[] { android.R.attr.state_pressed },
				getBitmapDrawable(context, EfunResourceUtil.findDrawableIdByName(context, pressedName)));
		// The empty state set matches everything and has to stay last; before the pressed state,
		// the pressed art would never show.
		states.addState(new int[] {},
				getBitmapDrawable(context, EfunResourceUtil.findDrawableIdByName(context, normalName)));
		return states;
	}

	public static void dismissSoftInput(Activity activity, View view) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Needs a view attached to a window; without a window token nothing is hidden.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
