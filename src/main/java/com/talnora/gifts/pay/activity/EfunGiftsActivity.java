/*
 * Reads the int extra "TYPE" once in onCreate and keeps it. It then builds the gift view or the
 * pay dialog, and finishes at once for any other value. The pay dialog takes its callback from
 * EfunPersistence. Its buttons close the screen and report success or cancel, or open the recharge
 * page. finish is overridden so that, on the gift screen only, the finish callback stored in
 * EfunPersistence is told exactly once.
 */
package com.talnora.gifts.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.talnora.gifts.pay.activity.view.giftsActivityView.EfunKrPayDialogView;
import com.talnora.gifts.pay.callback.EfunGiftActivityFinishCallback;
import com.talnora.gifts.pay.callback.EfunPayDialogCallback;
import com.talnora.gifts.pay.persistence.EfunPersistence;
import com.talnora.gifts.pay.util.EfunThreadUtils;
import com.talnora.krui.Fragment.login.base.EfunBindPhoneNumberActivity;

/**
 * The gift screen ("TYPE" 2: the offers) and the pay dialog ("TYPE" 1).
 */
public class EfunGiftsActivity extends BaseGiftsActivity {

	/**
	 * Set once in onCreate; onBackPressed and finish both branch on it.
	 */
	private int type;
	/**
	 * Keeps the finish callback from firing again when finish is called more than once.
	 */
	private boolean finishReported;
	/**
	 * Set only by showPayDialog, so it is always set when onBackPressed uses it for type 1.
	 */
	private View.OnClickListener cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to the window.
		if ("TW".equals(getIntent().getStringExtra("Activity_Theme"))) {
			setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		}
		super.onCreate(savedInstanceState);
		type = getIntent().getIntExtra("TYPE", 0);
		if (type == 2) {
			addGiftView();
		} else if (type == 1) {
			showPayDialog();
		} else {
			finish();
		}
	}

	/**
	 * The product's price in money and stone, with the recharge link as a third button when the
	 * player's level and credit earn it.
	 */
	private void showPayDialog() {
		Intent intent = getIntent();
		final EfunPayDialogCallback callback = (EfunPayDialogCallback) EfunPersistence.getInstances()
				.getCallbackFromMap(EfunPersistence.MAPKEY_DIALOG);
		EfunThreadUtils.checkThread(this, intent.getIntExtra("level", 0));
		String link = EfunThreadUtils.getURL(this);
		// A null link leaves url null instead of going through createUrl.
		final String url = link == null ? null : EfunThreadUtils.createUrl(this, link);
		cancel = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// In each button, finish comes before the callback, so the screen is already
				// closing when the game hears the result.
				if (callback != null) {
					callback.onCancel();
				}
			}
		};
		// 0xFF000000, opaque black, is the colour used when the "color" extra is absent.
		EfunKrPayDialogView view = new EfunKrPayDialogView(this, url, intent.getIntExtra("color", 0xFF000000));
		setContentView(view.initView(intent.getIntExtra("keyScreen", 0), intent.getStringExtra("payMoney"),
				intent.getStringExtra("payStone"), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						if (callback != null) {
							callback.onSuccess();
						}
					}
				}, cancel, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent page;
						// isOutOpen chooses between an outside browser through ACTION_VIEW and
						// EfunBindPhoneNumberActivity, which gets the url as "otherURL".
						if (EfunThreadUtils.isOutOpen(EfunGiftsActivity.this)) {
							page = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						} else {
							page = new Intent(EfunGiftsActivity.this, EfunBindPhoneNumberActivity.class).putExtra("otherURL", url);
						}
						startActivity(page);
						finish();
					}
				}));
	}

	/**
	 * Back on the pay dialog does what its cancel button does; the gift screen asks first.
	 */
	@Override
	public void onBackPressed() {
		if (type == 1) {
			// null is passed as the view because this listener never reads it.
			cancel.onClick(null);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		// Other types report nothing. The flag is set before the callback and before super.finish,
		// so a second call goes straight to super.finish.
		if (type == 2 && !finishReported) {
			finishReported = true;
			Object callback = EfunPersistence.getInstances().getCallbackFromMap(EfunPersistence.MAPKEY_ACTIVITYFINISH);
			// instanceof also filters out a null entry.
			if (callback instanceof EfunGiftActivityFinishCallback) {
				((EfunGiftActivityFinishCallback) callback).onFinish();
			}
		}
		super.finish();
	}
}
