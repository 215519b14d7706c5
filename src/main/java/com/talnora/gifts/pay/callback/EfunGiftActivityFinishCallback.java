package com.talnora.gifts.pay.callback;

import com.talnora.core.callback.EfunCallBack;

/**
 * The gift screen is over: it ended, or there was nothing to show.
 */
public interface EfunGiftActivityFinishCallback extends EfunCallBack {
	/**
	 * Takes no argument, so an ended screen and a screen with no offers look the same to the game.
	 */
	void onFinish();
}
