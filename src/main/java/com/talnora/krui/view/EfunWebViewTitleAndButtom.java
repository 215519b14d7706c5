/*
 * Stacks a coloured title bar and, once initWebView has run, a progress bar and a weighted area
 * that takes the remaining height for the page. The six menu entries are made in init, wired in
 * setClickListener and put into the popup on the first initPopWondow call. Each entry's wrapper
 * dismisses the popup before running its action, so initPopWondow must have run before any entry
 * is tapped. The four state setters grey out and disable the back and forward entries.
 */
package com.talnora.krui.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The web page screen: a title bar with back and menu buttons over the page. The menu drops down
 * back, forward, refresh, open in a browser, copy link and share.
 */
public class EfunWebViewTitleAndButtom extends LinearLayout {

	private static final int ENABLED = Color.rgb(0x1E, 0x4F, 0x91);
	private static final int DISABLED = Color.rgb(0x9E, 0x9E, 0x9E);

	private final Activity activity;
	private final int width;
	private final int titleHeight;
	private TextView back;
	private TextView menu;
	/**
	 * Index 0 to 5 are back, forward, refresh, browser, copy and share, matching the labels in
	 * init and the order of actions in setClickListener.
	 */
	private final TextView[] items = new TextView[6];
	private MenuWindow popup;

	/**
	 * The menu, dropped down below the menu button.
	 */
	public class MenuWindow extends PopupWindow {
		MenuWindow(View content, int w) {
			// Created focusable, with the background set next, so the popup takes key events and
			// closes on a tap outside it.
			super(content, w, LayoutParams.WRAP_CONTENT, true);
			setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		}

		public void show(View anchor, int x, int y) {
			showAsDropDown(anchor, x, y);
		}
	}

	public EfunWebViewTitleAndButtom(Activity activity, int width) {
		super(activity);
		this.activity = activity;
		this.width = width;
		// Same ratio as the page title bar: width 800 gives a 110 px bar.
		this.titleHeight = (int) (width * 0.1375f);
		setOrientation(VERTICAL);
	}

	public void init(boolean hasBack, boolean hasMenu) {
		RelativeLayout bar = new RelativeLayout(activity);
		bar.setBackgroundColor(ENABLED);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight));
		back = button(bar, "뒤로", RelativeLayout.ALIGN_PARENT_LEFT);
		menu = button(bar, "메뉴", RelativeLayout.ALIGN_PARENT_RIGHT);
		back.setVisibility(hasBack ? VISIBLE : GONE);
		menu.setVisibility(hasMenu ? VISIBLE : GONE);
		String[] labels = { "뒤로 가기", "앞으로 가기", "새로 고침", "브라우저로 열기", "링크 복사", "공유" };
		for (int i = 0; i < items.length; i++) {
			items[i] = new TextView(activity);
			items[i].setText(labels[i]);
			items[i].setTextColor(Color.WHITE);
			items[i].setBackgroundColor(ENABLED);
			items[i].setGravity(Gravity.CENTER_VERTICAL);
			items[i].setPadding(titleHeight / 4, 0, 0, 0);
		}
	}

	private TextView button(RelativeLayout bar, String label, int side) {
		TextView button = new TextView(activity);
		button.setText(label);
		button.setTextColor(Color.WHITE);
		button.setGravity(Gravity.CENTER);
		// Each title button is one and a half bar heights wide and fills the bar's height.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(titleHeight * 3 / 2, LayoutParams.MATCH_PARENT);
		params.addRule(side, RelativeLayout.TRUE);
		bar.addView(button, params);
		return button;
	}

	/**
	 * The title's back and menu buttons, then the menu's back, forward, refresh, browser, copy and
	 * share.
	 */
	public void setClickListener(OnClickListener backClick, OnClickListener menuClick, OnClickListener goBack,
			OnClickListener goForward, OnClickListener refresh, OnClickListener browser, OnClickListener copy,
			OnClickListener share) {
		back.setOnClickListener(backClick);
		menu.setOnClickListener(menuClick);
		OnClickListener[] actions = { goBack, goForward, refresh, browser, copy, share };
		for (int i = 0; i < items.length; i++) {
			// A final local per entry, so each wrapper captures its own action and not the loop's
			// last one.
			final OnClickListener action = actions[i];
			items[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses first, so the action runs with the menu already closed.
					popup.dismiss();
					action.onClick(v);
				}
			});
		}
	}

	public MenuWindow initPopWondow() {
		if (popup == null) {
			LinearLayout list = new LinearLayout(activity);
			list.setOrientation(VERTICAL);
			for (TextView item : items) {
				list.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight));
			}
			// Built once and reused: half the view's width, and six entries each one bar height
			// tall.
			popup = new MenuWindow(list, width / 2);
		}
		return popup;
	}

	public View getTextViewPoint() {
		return menu;
	}

	/**
	 * The menu's offset from the menu button, so that it ends at the screen's right edge.
	 */
	public int getPointX() {
		// e.g. width 800 and bar height 110 give 165 - 400 = -235, moving the half-width popup
		// left by the difference between its width and the menu button's.
		return titleHeight * 3 / 2 - width / 2;
	}

	/**
	 * Puts the progress bar under the title and gives back the area for the page.
	 */
	public LinearLayout initWebView(ProgressBar progressBar) {
		addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout page = new LinearLayout(activity);
		// Height 0 with weight 1 gives the page area all the height left below the bar and the
		// progress bar.
		addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		return page;
	}

	private void state(TextView item, boolean enabled) {
		item.setEnabled(enabled);
		// The colour follows the state, so a disabled entry shows grey.
		item.setBackgroundColor(enabled ? ENABLED : DISABLED);
	}

	public void setBackBackgroundDrawable_cangoback() {
		state(items[0], true);
	}

	public void setBackBackgroundDrawable_cannotback() {
		state(items[0], false);
	}

	public void setBackBackgroundDrawable_cangoforward() {
		state(items[1], true);
	}

	public void setBackBackgroundDrawable_cannotgoforward() {
		state(items[1], false);
	}
}
