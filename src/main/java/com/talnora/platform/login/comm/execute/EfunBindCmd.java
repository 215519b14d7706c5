/*
 * Unlike EfunAccountBindExistUidCmd, the caller supplies thirdPlateId and an e-mail, and platForm
 * is sent. Because keepsLogin is true, a "1000" answer is stored as the login response.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

/**
 * Binds a third-party identity to a new account name, password and e-mail.
 */
public class EfunBindCmd extends EfunBaseCmd {

	public EfunBindCmd(Context context, String thirdPlateId, String userName, String password, String email,
			String thirdPlate, String platForm, String advertisersName, String partnerName) {
		super(context, "user_bind.shtml", true);
		params.put("thirdPlateId", thirdPlateId);
		params.put("thirdPlate", thirdPlate);
		params.put("loginName", userName);
		params.put("loginPwd", password);
		params.put("email", email);
		params.put("platForm", platForm);
		params.put("advertiser", advertisersName);
		params.put("partner", partnerName);
	}
}
