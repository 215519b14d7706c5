/*
 * Fetches one image over HTTP and decodes it to a Bitmap, reporting through the callback on
 * whatever thread runs it. beforeDownload comes first, then downloadSuccess with the decoded
 * image, or downloadError when connecting, reading or decoding throws.
 */
package com.talnora.gifts.pay.thread;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.talnora.gifts.pay.callback.EfunKrImageDownloadCallback;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an offer image over HTTP for showing now; nothing is saved.
 */
public class EfunImageDownloadIOThread implements Runnable {

	private final String url;
	private final EfunKrImageDownloadCallback callback;

	public EfunImageDownloadIOThread(String url, EfunKrImageDownloadCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.beforeDownload();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each give up after 10 seconds, so a stalled server ends in
			// downloadError instead of holding the thread.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			Bitmap bitmap;
			try (InputStream in = conn.getInputStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				// Runs in finally, so the connection is released whether decoding returned or
				// threw.
				conn.disconnect();
			}
			// decodeStream returns null for data it cannot decode; throwing here sends that case
			// to downloadError the same way as a network failure.
			if (bitmap == null) {
				throw new Exception("not an image: " + url);
			}
			callback.downloadSuccess(url, bitmap);
		} catch (Exception e) {
			callback.downloadError(e);
		}
	}
}
