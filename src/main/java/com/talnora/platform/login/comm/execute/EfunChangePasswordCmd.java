/*
 * Posts the account name with the old and new passwords to user_changePwd.shtml; keepsLogin is
 * false, so its answer never replaces the stored login.
 */
package com.talnora.platform.login.comm.execute;

import android.content.Context;

public class EfunChangePasswordCmd extends EfunBaseCmd {

	public EfunChangePasswordCmd(Context context, String userName, String oldPassword, String newPassword) {
		super(context, "user_changePwd.shtml", false);
		params.put("loginName", userName);
		params.put("oldPwd", oldPassword);
		params.put("newPwd", newPassword);
	}
}
