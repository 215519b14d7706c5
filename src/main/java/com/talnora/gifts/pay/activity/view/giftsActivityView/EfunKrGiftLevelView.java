/*
 * Lays out a vertical, centred column: the offer image, a row of buy buttons sharing its width
 * equally, then a close button. initLevelPay builds it with one product, and subclasses call build
 * with their own count. The image is kept in a field so that onDestory can release it.
 */
package com.talnora.gifts.pay.activity.view.giftsActivityView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A level offer: its image, one buy button and a close button.
 */
public class EfunKrGiftLevelView extends BaseLinearLayout {

	private ImageView image;

	public EfunKrGiftLevelView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
	}

	public void initLevelPay(Bitmap bitmap, OnClickListener buyClick, OnClickListener closeClick) {
		build(bitmap, 1, buyClick, closeClick);
	}

	/**
	 * The buy buttons carry the tags 0, 1, 2... that tell the offer's products apart.
	 */
	protected void build(Bitmap bitmap, int products, OnClickListener buyClick, OnClickListener closeClick) {
		int[] screen = getSreen(getContext());
		// Four fifths of the shorter screen side, so the layout fits either orientation. For
		// example, 1080 by 1920 gives 864.
		int width = Math.min(screen[0], screen[1]) * 4 / 5;
		image = new ImageView(getContext());
		image.setAdjustViewBounds(true);
		image.setImageBitmap(bitmap);
		addView(image, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
		LinearLayout buttons = new LinearLayout(getContext());
		addView(buttons, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
		for (int i = 0; i < products; i++) {
			// A single product gets an unnumbered label. Three products are labelled 1 to 3, while
			// their tags stay 0 to 2.
			Button buy = button(products == 1 ? "구매" : "구매 " + (i + 1), Color.rgb(0x43, 0xA0, 0x47));
			buy.setTag(i);
			buy.setOnClickListener(buyClick);
			// Width 0 with weight 1 splits the row evenly between the buy buttons.
			buttons.addView(buy, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		Button close = button("닫기", Color.rgb(0x75, 0x75, 0x75));
		close.setOnClickListener(closeClick);
		addView(close, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
	}

	private Button button(String text, int color) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setBackgroundColor(color);
		return button;
	}

	/**
	 * Lets go of the offer's image.
	 */
	public void onDestory() {
		if (image != null) {
			// Clearing the drawable drops the view's reference to the bitmap; before build has
			// run, image is null and this does nothing.
			image.setImageDrawable(null);
		}
	}
}
