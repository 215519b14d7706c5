package com.talnora.platform.login.comm.execute;

import android.content.Context;

import com.talnora.core.tools.EfunLocalUtil;

/**
 * Gives the account that this device's third-party identity (thirdPlate, this install's id)
 * already has an account name and password, keeping its user id.
 */
public class EfunAccountBindExistUidCmd extends EfunBaseCmd {

	public EfunAccountBindExistUidCmd(Context context, String userName, String password, String thirdPlate,
			String advertisersName, String partnerName) {
		// With true, a successful bind replaces the kept login response.
		super(context, "user_bindExistUid.shtml", true);
		params.put("loginName", userName);
		params.put("loginPwd", password);
		params.put("thirdPlate", thirdPlate);
		// thirdPlateId is always this install's id and isn't passed in.
		params.put("thirdPlateId", EfunLocalUtil.getEfunUUid(context));
		params.put("advertiser", advertisersName);
		params.put("partner", partnerName);
	}
}
