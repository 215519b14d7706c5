/*
 * Registers a name, password and e-mail through user_register.shtml; keepsLogin is true, so a
 * "1000" answer is stored as the login response, as after a login.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

public class EfunUserRegisterCmd extends EfunBaseCmd {

	public EfunUserRegisterCmd(Context context, String userName, String password, String email,
			String advertisersName, String partnerName, String platForm) {
		super(context, "user_register.shtml", true);
		params.put("loginName", userName);
		params.put("loginPwd", password);
		params.put("email", email);
		params.put("advertiser", advertisersName);
		params.put("partner", partnerName);
		params.put("platForm", platForm);
	}
}
