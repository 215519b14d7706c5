/*
 * Shows the "efun_kr_logo" drawable as the background of an image view whose height is a quarter
 * of the given width. init sets the size, and getHeightByEfun returns 0 until init has run.
 */
package com.talnora.krui.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

/**
 * The SDK's logo across the top of the first login pages.
 */
public class EfunLogoTitle extends ImageView {

	private final int width;
	private int height;

	public EfunLogoTitle(Activity activity, int width) {
		super(activity);
		this.width = width;
	}

	public void init() {
		// e.g. width 720 gives height 180.
		height = (int) (width * 0.25f);
		setLayoutParams(new LinearLayout.LayoutParams(width, height));
		setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
				EfunResourceUtil.findDrawableIdByName(getContext(), "efun_kr_logo")));
	}

	public int getHeightByEfun() {
		return height;
	}
}
