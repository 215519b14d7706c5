/*
 * Name-and-password login posted to user_login.shtml with advertiser and partner; EfunBaseCmd
 * saves a "1000" answer as the login response.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

public class EfunUserLoginCmd extends EfunBaseCmd {

	public EfunUserLoginCmd(Context context, String userName, String password, String advertisersName,
			String partnerName) {
		super(context, "user_login.shtml", true);
		params.put("loginName", userName);
		params.put("loginPwd", password);
		params.put("advertiser", advertisersName);
		params.put("partner", partnerName);
	}
}
