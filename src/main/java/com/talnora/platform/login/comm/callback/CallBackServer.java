package com.talnora.platform.login.comm.callback;

import android.content.Context;

/**
 * Holds the game's login listener for the screens that end the login flow.
 */
public class CallBackServer {

	/**
	 * There is one instance for the process, and setting a listener replaces the earlier one.
	 */
	private static final CallBackServer INSTANCE = new CallBackServer();

	private OnEfunLoginListener onEfunLoginListener;

	/**
	 * The same instance is returned whatever the context.
	 */
	public static CallBackServer getInstance(Context context) {
		return INSTANCE;
	}

	public OnEfunLoginListener getOnEfunLoginListener() {
		return onEfunLoginListener;
	}

	public void setOnEfunLoginListener(OnEfunLoginListener onEfunLoginListener) {
		this.onEfunLoginListener = onEfunLoginListener;
	}
}
