package com.talnora.gifts.pay.activity.view.giftsActivityView;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A VIP offer: its image, three buy buttons tagged 0, 1 and 2, and a close button.
 */
public class EfunKrGiftVipView extends EfunKrGiftLevelView {

	public EfunKrGiftVipView(Context context) {
		super(context);
	}

	/**
	 * The same layout as a level offer, with three buy buttons sharing the row.
	 */
	public void initVipPay(Bitmap bitmap, OnClickListener buyClick, OnClickListener closeClick) {
		build(bitmap, 3, buyClick, closeClick);
	}
}
