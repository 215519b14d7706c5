/*
 * Opens the standalone customer-service page: the caller's bundle is filled with game code,
 * language, role, server and user id, JifenGetFunctionBtn is asked for the service link, and when
 * it answers EfunBindPhoneNumberActivity starts with that link. The anonymous callback captures
 * the same bundle and writes to it again, so the caller's bundle carries the added keys
 * afterwards.
 */
package com.talnora.krui.inter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.login.base.EfunBindPhoneNumberActivity;
import com.talnora.krui.Fragment.login.base.async.JifenGetFunctionBtn;
import com.talnora.krui.Fragment.login.base.bean.JifenBean;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

public class EfunUserCustomer {
	public static void startCustomer(final Activity activity, final Bundle bundle,
			String roleId, String roleName, String serverCode, String vipLel) {
		// A null or empty serverCode only logs, with no request and no page.
		if (serverCode != null && !"".equals(serverCode)) {
			bundle.putString("gameCode", EfunResourceUtil.findStringByName(
					activity, "efunGameCode"));
			bundle.putString("language", EfunResourceUtil.findStringByName(
					activity, "efunLanguage"));
			bundle.putString("roleId", roleId);
			bundle.putString("roleName", roleName);
			bundle.putString("serverCode", serverCode);
			// The user id comes from the stored login response; if parsing yields null, userId
			// stays empty, otherwise e.g. id 12345 becomes "12345".
			String response = EfunLoginHelper.fetchLoginReponse(activity);
			LoginParameters parameters = EfunLoginHelper
					.paresLoginResult(response);
			String userId = "";
			if (parameters != null)
				userId += parameters.getUserId();
			bundle.putString("userId", userId);
			bundle.putString("vipLel", vipLel);
			new JifenGetFunctionBtn(activity) {
				@Override
				public void resultFunctionBtn(JifenBean jifenbean) {
					String url = jifenbean.getAddressKefu();
					boolean audited_service = jifenbean.isAudited_service();
					// An empty link ends the flow with a log line; otherwise url, an empty
					// otherURL and the audited flag are added before launch.
					if (TextUtils.isEmpty(url)) {
						EfunLogUtil.logI("efunkrui", "获取独立客服链接为空，返回");
					} else {
						Intent intent = new Intent();
						intent.setClass(activity,
								EfunBindPhoneNumberActivity.class);
						bundle.putString("otherURL", "");
						bundle.putString("url", url);
						bundle.putBoolean("audited", audited_service);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					}
				}

			}.startRequest();

		} else {
			EfunLogUtil.logD("服务器code为空，无法启动客服接口");
		}
	}
}
