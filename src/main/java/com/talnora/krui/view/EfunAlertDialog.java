/*
 * Builds and shows an AlertDialog in the constructor, with an empty message that setMessage fills
 * in later. The button handlers read the listener fields only at click time, so listeners may be
 * set after the dialog is already on screen.
 */
package com.talnora.krui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A message dialog that shows as soon as it is made: type 0 has an OK button and closes on Back,
 * type 1 also a cancel button.
 */
public class EfunAlertDialog {

	private final AlertDialog dialog;
	private DialogInterface.OnClickListener submit;
	private DialogInterface.OnClickListener other;

	public EfunAlertDialog(Activity activity) {
		this(activity, 0);
	}

	public EfunAlertDialog(Activity activity, int type) {
		// Only type 0 lets Back close the dialog, and only type 1 adds the cancel button, so any
		// other type (2, say) has just OK and ignores Back.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage("").setCancelable(type == 0)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// With no listener set, OK only closes the dialog, because AlertDialog
						// dismisses itself after a button click.
						if (submit != null) {
							submit.onClick(d, which);
						}
					}
				});
		if (type == 1) {
			builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					if (other != null) {
						other.onClick(d, which);
					}
				}
			});
		}
		dialog = builder.show();
	}

	public void setMessage(String message) {
		dialog.setMessage(message);
	}

	public void setOnClickListener(DialogInterface.OnClickListener listener) {
		submit = listener;
	}

	public void setOnClickListenerByOther(DialogInterface.OnClickListener listener) {
		other = listener;
	}
}
