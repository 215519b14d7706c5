package com.talnora.gifts.pay.callback;

import android.graphics.Bitmap;

/**
 * An offer image's download, called from the thread that makes it.
 */
public interface EfunKrImageDownloadCallback {
	void beforeDownload();

	/**
	 * imagePath is the address the image came from; the bitmap exists only in memory.
	 */
	void downloadSuccess(String imagePath, Bitmap bitmap);

	/**
	 * Also gets an answer that is not an image, and any exception thrown by downloadSuccess.
	 */
	void downloadError(Exception e);
}
