/*
 * Builds a dark blue bar whose fixed height is 0.1375 of its width, with a centred title filling
 * the whole bar and up to two square buttons laid over its ends. init must run before
 * setTitleMessageByEfun, which needs the title view. setClickListener wires only the buttons that
 * init created and skips the others.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

/**
 * A page's title bar: an optional back button on the left, the title, an optional close button
 * on the right.
 */
public class EfunViewTitle extends RelativeLayout {

	private final int width;
	private final int height;
	private ImageView back;
	private ImageView close;
	private TextView title;

	public EfunViewTitle(Context context, int width) {
		super(context);
		this.width = width;
		// e.g. width 800 gives height 110.
		this.height = (int) (width * 0.1375f);
		setLayoutParams(new android.widget.LinearLayout.LayoutParams(width, height));
		setBackgroundColor(Color.rgb(0x1E, 0x4F, 0x91));
	}

	public void init(boolean hasBack, boolean hasClose) {
		// Buttons take two thirds of the bar's height and are centred with equal space around
		// them: height 110 gives size 73 and margin 18.
		int size = height * 2 / 3;
		int margin = (height - size) / 2;
		title = new TextView(getContext());
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The title fills the whole bar and is added first, so the buttons added after it are
		// drawn on top of it at the ends.
		addView(title, titleParams);
		if (hasBack) {
			back = button("efun_kr_base_webview_title_back", ALIGN_PARENT_LEFT, size, margin);
		}
		if (hasClose) {
			close = button("efun_kr_base_webview_title_close", ALIGN_PARENT_RIGHT, size, margin);
		}
	}

	private ImageView button(String drawable, int side, int size, int margin) {
		ImageView button = new ImageView(getContext());
		// The same drawable serves for pressed and normal, so the button looks the same while
		// pressed.
		button.setBackgroundDrawable(EfunViewConstant.setClickState(getContext(), drawable, drawable));
		LayoutParams params = new LayoutParams(size, size);
		params.addRule(side, TRUE);
		params.addRule(CENTER_VERTICAL, TRUE);
		// Both margins are set, but only the one on the aligned side moves the button off the
		// bar's edge.
		params.leftMargin = margin;
		params.rightMargin = margin;
		addView(button, params);
		return button;
	}

	/**
	 * name: the string resource that holds the title.
	 */
	public void setTitleMessageByEfun(String name) {
		title.setText(EfunResourceUtil.findStringByName(getContext(), name));
	}

	public void setClickListener(OnClickListener backListener, OnClickListener closeListener) {
		if (back != null) {
			back.setOnClickListener(backListener);
		}
		if (close != null) {
			close.setOnClickListener(closeListener);
		}
	}

	public int getHeightByEfun() {
		return height;
	}
}
