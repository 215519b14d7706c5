package com.talnora.platform.login.comm.callback;

import com.talnora.core.callback.EfunCallBack;
import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * The game's listener for the end of the login flow: code "1000" on a login, "1101" when the
 * player left it with Back.
 */
public interface OnEfunLoginListener extends EfunCallBack {

	/**
	 * The parameters' code tells a finished login from a Back exit.
	 */
	void onFinishLoginProcess(LoginParameters parameters);
}
