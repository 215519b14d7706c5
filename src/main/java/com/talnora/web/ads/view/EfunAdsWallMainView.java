/*
 * Builds the whole layout in the constructor as a vertical stack: a top bar, the web view taking
 * all remaining height, and a bottom row with the check-box image and the hint text. Every size
 * derives from bar, a ninth of the shorter of the given width and height. No listeners are set
 * here; the getters hand the parts to the code that handles clicks and loading. The back and close
 * getters return null in the mode that was not built.
 */
package com.talnora.web.ads.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.component.EfunWebView;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.web.ads.bean.EfunAdsWallConfigEntity;

/**
 * The ads wall: a bar with back and close buttons (one back button for an unauthorized player),
 * the page, and a "not again today" box with its hint below.
 */
public class EfunAdsWallMainView extends LinearLayout {

	private final EfunWebView webView;
	private final ImageView checkBox;
	private final TextView dailyHintContent;
	private ImageView closeBtn;
	private ImageView backBtn;
	private ImageView unAuthorizedBackBtn;

	public EfunAdsWallMainView(Activity activity, EfunAdsWallConfigEntity entity, int width, int height) {
		super(activity);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// Example: 1080 by 1920 gives bar = 1080 / 9 = 120. Both bars are then 120 px high, the
		// buttons 120 px square, the check box 60 px and the row padding 30 px.
		int bar = Math.min(width, height) / 9;

		RelativeLayout top = new RelativeLayout(activity);
		top.setBackgroundColor(entity.isUnauthorize() ? Color.BLACK : Color.rgb(0x00, 0x99, 0xFF));
		addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, bar));
		// Either unAuthorizedBackBtn alone or the backBtn and closeBtn pair is created; the others
		// stay null.
		if (entity.isUnauthorize()) {
			unAuthorizedBackBtn = button(top, "sdk_back", RelativeLayout.ALIGN_PARENT_LEFT, bar);
		} else {
			backBtn = button(top, "sdk_back", RelativeLayout.ALIGN_PARENT_LEFT, bar);
			closeBtn = button(top, "sdk_close", RelativeLayout.ALIGN_PARENT_RIGHT, bar);
		}

		webView = new EfunWebView(activity);
		// Height 0 with weight 1 lets the web view fill whatever the two bars leave.
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bottom = new LinearLayout(activity);
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		bottom.setPadding(bar / 4, 0, bar / 4, 0);
		addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, bar));
		checkBox = new ImageView(activity);
		checkBox.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity, "sdk_checkbox"));
		bottom.addView(checkBox, new LayoutParams(bar / 2, bar / 2));
		dailyHintContent = new TextView(activity);
		dailyHintContent.setText("오늘 하루 보지 않기");
		dailyHintContent.setTextColor(Color.DKGRAY);
		dailyHintContent.setPadding(bar / 4, 0, 0, 0);
		bottom.addView(dailyHintContent);
	}

	private ImageView button(RelativeLayout top, String drawable, int side, int size) {
		ImageView button = new ImageView(getContext());
		button.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(getContext(), drawable));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		// side is a RelativeLayout rule such as ALIGN_PARENT_LEFT, which pins the button to that
		// edge of the bar.
		params.addRule(side, RelativeLayout.TRUE);
		top.addView(button, params);
		return button;
	}

	public EfunWebView getWebView() {
		return webView;
	}

	public ImageView getCheckBox() {
		return checkBox;
	}

	public ImageView getCloseBtn() {
		return closeBtn;
	}

	public ImageView getBackBtn() {
		return backBtn;
	}

	public ImageView getUnAuthorizedBackBtn() {
		return unAuthorizedBackBtn;
	}

	public View getDailyHintContent() {
		return dailyHintContent;
	}
}
