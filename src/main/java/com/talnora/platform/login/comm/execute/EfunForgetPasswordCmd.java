package com.talnora.platform.login.comm.execute;

import android.content.Context;

/**
 * Asks the server to reset the password and send the new one to the account's e-mail.
 */
public class EfunForgetPasswordCmd extends EfunBaseCmd {

	public EfunForgetPasswordCmd(Context context, String userName, String email) {
		// With false, the answer leaves the kept login response as it is, even with code "1000".
		super(context, "user_findPwd.shtml", false);
		params.put("loginName", userName);
		params.put("email", email);
	}
}
