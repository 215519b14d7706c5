package com.talnora.web.ads.core;

/**
 * Tells the game when the ads wall closes.
 */
public class EfunCloseCallbackManager {

	public interface CloseCallback {
		void onClose();
	}

	private static final EfunCloseCallbackManager INSTANT = new EfunCloseCallbackManager();

	private CloseCallback closeCallback;

	/**
	 * There is one shared instance; a later setCloseCallback replaces the earlier callback.
	 */
	public static EfunCloseCallbackManager getInstant() {
		return INSTANT;
	}

	/** The game's callback for the wall's closing. */
	public void setCloseCallback(CloseCallback closeCallback) {
		this.closeCallback = closeCallback;
	}

	/**
	 * This does nothing when no callback is set.
	 */
	public void webCloseClick() {
		if (closeCallback != null) {
			closeCallback.onClose();
		}
	}
}
