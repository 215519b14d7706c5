/*
 * Builds a hidden row with a 48 px spinner and a text view, and attaches it to the top of the
 * activity's decor view on the first show. The setters return this for chaining. After that, only
 * visibility changes; the row stays attached.
 */
package com.talnora.web.ads.view;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading bar across the top of the screen while a page loads: show() brings it, success()
 * takes it away, error() leaves it saying the page failed.
 */
public class LoadToast {

	private final Activity activity;
	private final LinearLayout bar;
	private final ProgressBar progress;
	private final TextView text;

	public LoadToast(Activity activity) {
		this.activity = activity;
		bar = new LinearLayout(activity);
		bar.setGravity(Gravity.CENTER);
		progress = new ProgressBar(activity);
		text = new TextView(activity);
		bar.addView(progress, new LinearLayout.LayoutParams(48, 48));
		bar.addView(text);
		bar.setVisibility(View.GONE);
	}

	public LoadToast setText(String message) {
		text.setText(message);
		return this;
	}

	public LoadToast setTextColor(int color) {
		text.setTextColor(color);
		return this;
	}

	public LoadToast setBackgroundColor(int color) {
		bar.setBackgroundColor(color);
		return this;
	}

	public LoadToast setProgressColor(int color) {
		progress.setIndeterminateTintList(ColorStateList.valueOf(color));
		return this;
	}

	public void show() {
		// The row is added only once, because adding a view that already has a parent would throw;
		// later calls just show it again.
		if (bar.getParent() == null) {
			((ViewGroup) activity.getWindow().getDecorView()).addView(bar,
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		}
		// Brings back the spinner that error() hid; the error text stays until setText is called.
		progress.setVisibility(View.VISIBLE);
		bar.setVisibility(View.VISIBLE);
	}

	public void success() {
		bar.setVisibility(View.GONE);
	}

	public void error() {
		progress.setVisibility(View.GONE);
		text.setText("페이지를 불러오지 못했습니다.");
	}
}
