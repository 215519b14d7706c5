/*
 * Callback contract reporting bind success, bind failure, and view closing.
 */
package com.talnora.krui.callback;

import com.talnora.core.callback.EfunCallBack;

public interface EfunBindCallback extends EfunCallBack {
	public void bindSuccess();
	public void bindError();
	public void viewClose();
}
