package com.talnora.gameexit.callback;

import com.talnora.core.callback.EfunCallBack;

/**
 * The player's answer to the game-exit dialog.
 */
public interface EfunGameExitListener extends EfunCallBack {

	enum EfunGameExitType {
		/** The player leaves the game. */
		EXIT,
		/** The player stays. */
		CANCEL
	}

	/**
	 * CANCEL means the game carries on.
	 */
	void onSelect(EfunGameExitType type);
}
