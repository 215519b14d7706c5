package com.talnora.gifts.pay.callback;

import com.talnora.core.callback.EfunCallBack;

/**
 * The player chose to buy this product on the gift screen; the game starts the purchase.
 */
public interface EfunGiftPaymentCallback extends EfunCallBack {
	/**
	 * productId names the product to buy; the game, not the gift screen, makes the purchase.
	 */
	void onSuccess(String productId);
}
