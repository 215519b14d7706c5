/*
 * Subclasses reach screen size and drawables through these protected methods, each of which
 * forwards to the static method of the same name on EfunViewConstant.
 */
package com.talnora.gifts.pay.activity.view.giftsActivityView;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.talnora.krui.util.EfunViewConstant;

/**
 * The base of the gift and pay views: screen size and drawables, as EfunViewConstant gives them.
 */
public class BaseLinearLayout extends LinearLayout {

	public BaseLinearLayout(Context context) {
		super(context);
	}

	protected int[] getSreen(Context context) {
		return EfunViewConstant.getSreen(context);
	}

	protected BitmapDrawable getBitmapDrawable(Context context, int resId) {
		return EfunViewConstant.getBitmapDrawable(context, resId);
	}

	/**
	 * Gives the drawable that EfunViewConstant builds from a pressed and a normal drawable name.
	 */
	protected Drawable setClickState(Context context, String pressedName, String normalName) {
		return EfunViewConstant.setClickState(context, pressedName, normalName);
	}
}
