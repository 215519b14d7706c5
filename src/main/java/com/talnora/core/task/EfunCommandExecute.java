/*
 * One shared instance starts a new thread for each command and runs execute there. It then posts
 * the follow-up to the main looper, which closes the dialog and calls the command's callback if
 * one is set. The dialog cannot be cancelled by the player.
 */
package com.talnora.core.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;

/**
 * Runs a command on a worker thread while a progress dialog shows its message, then calls its
 * callback on the main thread.
 */
public class EfunCommandExecute {

	private static final EfunCommandExecute INSTANCE = new EfunCommandExecute();

	public static EfunCommandExecute getInstance() {
		return INSTANCE;
	}

	public void asynExecute(Context context, final EfunCommand command) {
		// A ProgressDialog needs an Activity window, so any other context gets no dialog.
		final ProgressDialog dialog = context instanceof Activity ? new ProgressDialog(context) : null;
		if (dialog != null) {
			dialog.setMessage(command.getCommandMsg());
			dialog.setCancelable(false);
			dialog.show();
		}
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					command.execute();
				} catch (Exception e) {
					// An exception from execute is only logged. The callback still runs with
					// whatever response the command had set before it failed.
					EfunLogUtil.logE("efun", "command failed", e);
				}
				main.post(new Runnable() {
					@Override
					public void run() {
						// isShowing keeps dismiss from being called on a dialog that is already
						// closed.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (command.getCallback() != null) {
							command.getCallback().cmdCallBack(command);
						}
					}
				});
			}
		}).start();
	}
}
