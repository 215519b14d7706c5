/*
 * Wraps a WebView in a LinearLayout sized to a given width and the full parent height. init
 * creates and configures the WebView, loads the URL and adds the WebView to the layout. init must
 * run before stopLoad, which uses the WebView that init creates. The width comes from the
 * constructor or from setWidth and should be set before init.
 */
package com.talnora.krui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

public class EfunWebView extends LinearLayout {

	private int height;
	private int width;
	WebView webView;

	public EfunWebView(Context ctx) {
		super(ctx);
	}

	public EfunWebView(Context ctx, int screenWidth) {
		super(ctx);
		width = screenWidth;
	}

	public void setWidth(int w) {
		this.width = w;
	}

	/**
	 * init the WebView
	 */
	@SuppressLint("NewApi")
	public LayoutParams init(float ratio, String url) {
		// A zero width is only logged; the layout is still built with width 0.
		if (width == 0) {
			Log.e("efun", "EfunScrollView的width为0");
		}
		height = LayoutParams.FILL_PARENT;
		LinearLayout.LayoutParams linearParams = new LayoutParams(width, height);
		this.setLayoutParams(linearParams);
		webView = new WebView(this.getContext());
		webView.setLayoutParams(new ViewGroup.LayoutParams(width, height));

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// Pages are fetched from the network each time rather than from the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// The mixed-content setting exists only from Lollipop on, so older versions keep their
		// default. A secure page loads no plain http content.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}

		webSettings.setDefaultTextEncodingName("UTF-8");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// On a load error, the page is replaced by an HTML string looked up by resource
				// name.
				view.loadData(EfunResourceUtil.findStringByName(getContext(), "efun_protocol_connect_error"),
						"text/html;charset=UTF-8", null);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load instead of proceeding with it.
				handler.cancel();
			}
		});
		webView.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(),
				EfunResourceUtil.findDrawableIdByName(getContext(), "efun_kr_edittext")));
		webView.loadUrl(url);

		this.addView(webView);

		return linearParams;
	}

	/**
	 * stop WebView
	 */
	public void stopLoad() {
		webView.stopLoading();
		webView.pauseTimers();// 暂停所有WebView
		webView.resumeTimers();// 回复所有WebView
	}

}
