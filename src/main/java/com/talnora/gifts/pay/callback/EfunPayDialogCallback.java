package com.talnora.gifts.pay.callback;

import com.talnora.core.callback.EfunCallBack;

/**
 * The pay dialog's answer: go on with the purchase, or not.
 */
public interface EfunPayDialogCallback extends EfunCallBack {
	/** The game goes on with the purchase. */
	void onSuccess();

	/** The player closed the dialog. */
	void onCancel();
}
