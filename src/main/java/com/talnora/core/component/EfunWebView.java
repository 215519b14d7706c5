package com.talnora.core.component;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The SDK's web view: scripts and page storage on, pages fitted to the view.
 */
public class EfunWebView extends WebView {

	public EfunWebView(Context context) {
		super(context);
		WebSettings settings = getSettings();
		// Scripts and DOM storage are on for every page this view loads.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Together these show a page at its full width, zoomed out to fit the view.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}
}
