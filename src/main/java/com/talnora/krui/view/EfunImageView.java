package com.talnora.krui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.krui.util.EfunViewConstant;

/**
 * An image button of a fixed width whose height follows the art's ratio.
 */
public class EfunImageView extends ImageView {

	private final int width;
	private int height;

	public EfunImageView(Context context, int width) {
		super(context);
		this.width = width;
	}

	/**
	 * ratio: height / width. The returned params are the ones the view uses.
	 */
	public LinearLayout.LayoutParams init(float ratio) {
		// With width 400 and ratio 0.25 the height is 100; getHeightByEfun gives 0 before init.
		height = (int) (width * ratio);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		setLayoutParams(params);
		return params;
	}

	public void setBackgroundByEfun(String normalName, String pressedName) {
		// setClickState takes the pressed name first; this method takes the normal one first.
		setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), pressedName, normalName));
	}

	public int getWidthByEfun() {
		return width;
	}

	public int getHeightByEfun() {
		return height;
	}
}
