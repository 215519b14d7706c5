/*
 * Makes a horizontal row of a square image box and a label, keeping the checked state in a field
 * and showing it by swapping the box's background drawable. The constructor only creates the
 * children. init must run before use: it sizes the row, adds the box and label, and wires the
 * box's tap, which flips the state and then reports the new value to the listener.
 */
package com.talnora.krui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * A tick box with a text beside it; a tap on the box changes it, a tap on the text does what
 * setTextViewByEfun gives it.
 */
public class EfunCheckBox extends LinearLayout {

	/**
	 * height is both the row's height and the side of the square box; width is the row's width.
	 */
	private final int height;
	private final int width;
	private final ImageView box;
	private final TextView text;
	private boolean checked;
	private ONClickChangedListener listener;

	public interface ONClickChangedListener {
		void onChange(boolean isChecked);
	}

	public EfunCheckBox(Context context, int height, int width) {
		super(context);
		this.height = height;
		this.width = width;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		box = new ImageView(context);
		text = new TextView(context);
		text.setTextColor(Color.DKGRAY);
	}

	public LinearLayout.LayoutParams init() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		setLayoutParams(params);
		// The box is height by height and the label sits half a height to its right, e.g. height
		// 40 gives a 40x40 box and a 20 px gap.
		addView(box, new LinearLayout.LayoutParams(height, height));
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = height / 2;
		addView(text, textParams);
		showState();
		box.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state changes first, so the listener receives the value now shown.
				setChecked(!checked);
				if (listener != null) {
					listener.onChange(checked);
				}
			}
		});
		return params;
	}

	/**
	 * name: the string resource that holds the text.
	 */
	public void setTextViewByEfun(String name, OnClickListener textClick) {
		text.setText(EfunResourceUtil.findStringByName(getContext(), name));
		text.setOnClickListener(textClick);
	}

	public void setOnClickedChangedLisner(ONClickChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Changes the box without telling the listener.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		showState();
	}

	private void showState() {
		// Called from init and from every setChecked, so the drawable always follows the field.
		box.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(),
				checked ? "efun_kr_proxy_selected" : "efun_kr_proxy_unselect"));
	}

	public int getHeightByEfun() {
		return height;
	}
}
