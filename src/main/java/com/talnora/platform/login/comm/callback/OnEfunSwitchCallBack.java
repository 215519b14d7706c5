package com.talnora.platform.login.comm.callback;

import com.talnora.core.callback.EfunCallBack;
import com.talnora.platform.login.comm.bean.SwitchParameters;

/**
 * Code "-1" with an empty response marks a missing or unreadable answer.
 */
public interface OnEfunSwitchCallBack extends EfunCallBack {

	/**
	 * Called once on the main thread, with the answer or with the failure.
	 */
	void switchCallBack(SwitchParameters parameters);
}
