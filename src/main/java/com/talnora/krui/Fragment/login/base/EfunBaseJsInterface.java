package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A screen that shows the SDK's web pages: its web view, the progress bar that follows the page's
 * loading, the dialog of the page's alerts, and the "ESDK" object that the pages' scripts call.
 */
public class EfunBaseJsInterface extends Activity {

	protected WebView wv;
	protected ProgressBar pb;
	protected Dialog dialog;

	protected WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (pb != null) {
				pb.setProgress(newProgress);
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// Each alert replaces the dialog kept in the field.
			dialog = new AlertDialog.Builder(EfunBaseJsInterface.this).setMessage(message).setCancelable(false)
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int which) {
							result.confirm();
						}
					}).show();
			// True keeps the web view from showing its own dialog; the page waits until confirm.
			return true;
		}
	};

	/**
	 * What the pages reach as "ESDK".
	 */
	public class EsdkBridge {
		/** The page is done: the screen closes. */
		@JavascriptInterface
		public void close() {
			// Script calls arrive on the web view's own thread, not the main one, so finish is
			// posted to it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}
	}

	protected Object openForJava() {
		// Each call gives a new bridge.
		return new EsdkBridge();
	}
}
