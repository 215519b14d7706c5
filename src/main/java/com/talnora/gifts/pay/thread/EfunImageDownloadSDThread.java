/*
 * Downloads one image into a save directory. It uses the last path segment of the URL as the
 * thread's key in the shared registry. The constructor registers and starts it through
 * EfunThreadLocal, which sets local. removeThread deregisters it and triggers pruning; it does
 * nothing until local is set.
 */
package com.talnora.gifts.pay.thread;

import com.talnora.gifts.pay.download.EfunKrImageDownloadSDCard;
import com.talnora.gifts.pay.persistence.EfunPersistence;

public class EfunImageDownloadSDThread implements Runnable {
	private String url;
	public String savePath;
	public String threadName;
	public EfunThreadLocal local;

	@Override
	public void run() {
		EfunKrImageDownloadSDCard downImage = new EfunKrImageDownloadSDCard();
		// Strips one trailing slash before the download, so "/x/giftImage/" becomes
		// "/x/giftImage".
		if (savePath != null && savePath.endsWith("/")) {
			savePath = savePath.substring(0, savePath.length() - 1);
		}
		downImage.downloadImage(savePath, url, this);
	}

	public EfunImageDownloadSDThread(String savePath, String url) {
		threadName = EfunPersistence.getInstances().getImageName(url);
		this.savePath = savePath;
		this.url = url;
		EfunThreadLocal.getThreadLocal().startThread(this);
	}

	public void removeThread() {
		if (local != null) {
			local.removeThread(this);
		}
	}

}
