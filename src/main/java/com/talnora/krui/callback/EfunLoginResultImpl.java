/*
 * Callback contract with paired success and error methods for login, register and bind, each given
 * a Context; the three int constants are distinct type codes 1, 2 and 3.
 */
package com.talnora.krui.callback;

import android.content.Context;

import com.talnora.core.callback.EfunCallBack;

public interface EfunLoginResultImpl extends EfunCallBack {

    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_LOGIN = 2;
    public static final int TYPE_BIND = 3;

    public void loginSuccess(Context context);
	public void loginError(Context context);
	public void registerSuccess(Context context);
	public void registerError(Context context);
	public void bindSuccess(Context context);
	public void bindError(Context context);
}
