package com.talnora.gifts.pay.callback;

/**
 * The gift offers' request, called from the thread that makes it.
 */
public interface EfunGiftRequestCallback {
	/**
	 * Runs on the thread that makes the request, so any view work has to be posted to the main
	 * thread.
	 */
	void efunBeforeRequest();

	void efunAfterRequest();

	/**
	 * msg says why the request failed.
	 */
	void efunRequestError(String msg);
}
