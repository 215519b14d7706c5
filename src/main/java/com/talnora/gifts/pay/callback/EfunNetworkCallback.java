package com.talnora.gifts.pay.callback;

import com.talnora.core.callback.EfunCallBack;

/**
 * The game's view of the gift offers' request, on the main thread.
 */
public interface EfunNetworkCallback extends EfunCallBack {
	/**
	 * Runs on the main thread, so views may be changed here directly.
	 */
	void beforeRequestInUIThread();

	void afterRequestInUIThread();

	void requestError(String msg);
}
