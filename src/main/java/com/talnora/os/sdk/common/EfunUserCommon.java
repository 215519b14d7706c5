/*
 * Handles the outcomes of account requests: login, third-party login, registration, password reset
 * and change, and account binding. Every SetCommon hook points the outgoing command at the login
 * URLs from EfunDynamicUrl. Most success and error hooks show the server message in a toast and
 * log failures. For login, registration and binding, the hooks also report through loginResult
 * with a result type and a success flag. The password reset and change hooks only show toasts and
 * never call loginResult.
 */
package com.talnora.os.sdk.common;

import android.content.Context;
import android.widget.Toast;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.krui.callback.EfunLoginResultImpl;
import com.talnora.krui.common.EfunBaseCommon;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunBaseCmd;

/**
 * 登陆模块的各种回调相关实现类.
 * 
 */
public class EfunUserCommon extends EfunBaseCommon {
	
	  //传回参数 false:登录 true:注册
	private boolean defaultLogin = false;
	/**
	 * efunRegisterSuccess passes this as the second argument to isRegister, while both login
	 * success paths pass defaultLogin.
	 */
	private boolean defaultRegister = true;



	@Override
	protected void efunLoginSuccess(Context context, LoginParameters lp, String success) {
		// The boolean from isRegister picks TYPE_REGISTER or TYPE_LOGIN, so a login call can be
		// reported as a registration.
		boolean isRegister = isRegister(success,defaultLogin);
		loginResult(isRegister ? EfunLoginResultImpl.TYPE_REGISTER : EfunLoginResultImpl.TYPE_LOGIN, context,
				true);
		Toast.makeText(context, lp.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void efunLoginError(Context context, String status, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		EfunLogUtil.logI("efun", "登录失败:" + status + ":" + msg);
		loginResult(EfunLoginResultImpl.TYPE_LOGIN, context, false);
	}

	@Override
	protected void efunLoginSetCommon(Context context, EfunBaseCmd base) {
		setEfunCommond(context, base);
	}

	/**
	 * Shared by the SetCommon hooks. The command gets new URLs only when both the preferred and
	 * the spare URL are non-null and non-empty. Otherwise it keeps whatever URLs it already had,
	 * and only a log line records the failure. An Exception thrown while reading or setting the
	 * URLs is caught and logged, so it never reaches the caller.
	 */
	private static void setEfunCommond(Context ctx, EfunBaseCmd comand) {
		/**
		 * 获取动态域名，设置到cmd中
		 */
		UrlBean bean = EfunDynamicUrl.getUrlBean(ctx);
		try {
			if (bean != null && bean.getEfunLoginPreferredUrl() != null && !bean.getEfunLoginPreferredUrl().equals("")
					&& bean.getEfunLoginSpareUrl() != null && !bean.getEfunLoginSpareUrl().equals("")) {
				comand.setPreferredUrl(bean.getEfunLoginPreferredUrl()); // 优选
				comand.setSparedUrl(bean.getEfunLoginSpareUrl());// 备用
				EfunLogUtil.logI("efun", "登录相关部分获取动态域名成功!");
			} else {
				EfunLogUtil.logI("efun", "登录相关部分获取动态域名失败!");
			}
		} catch (Exception e) {
			EfunLogUtil.logI("efun", "登录相关部分获取动态域名出现Exception:" +e.toString());
		}
	}

	@Override
	protected void efunThirdLoginSuccess(Context context, LoginParameters lp, String success) {
		Toast.makeText(context, lp.getMessage(), Toast.LENGTH_SHORT).show();
		//  第三方登录要判断返回是登录还是注册    和普通登录回调注册代码相同
		boolean isRegister = isRegister(success, defaultLogin);
		loginResult(isRegister ? EfunLoginResultImpl.TYPE_REGISTER : EfunLoginResultImpl.TYPE_LOGIN, context, true);
	}

	@Override
	protected void efunThirdLoginError(Context context, String status, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		loginResult(EfunLoginResultImpl.TYPE_LOGIN, context, false);
		EfunLogUtil.logI("efun", "第三方登录失败:" + status + ":" + msg);
	}

	@Override
	protected void efunThirdLoginSetCommon(Context context, EfunBaseCmd base) {
		setEfunCommond(context, base);
	}

	@Override
	protected void efunRegisterSuccess(Context context, LoginParameters lp, String success) {
		boolean isRegister = isRegister(success, defaultRegister);
		loginResult(isRegister ? EfunLoginResultImpl.TYPE_REGISTER : EfunLoginResultImpl.TYPE_LOGIN, context, true);
		Toast.makeText(context, lp.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void efunRegisterError(Context context, String status, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		// A failed registration is reported as TYPE_REGISTER, not TYPE_LOGIN.
		loginResult(EfunLoginResultImpl.TYPE_REGISTER, context, false);
		EfunLogUtil.logI("efun", "注册失败:" + status + ":" + msg);
	}

	@Override
	protected void efunRegisterSetCommon(Context context, EfunBaseCmd base) {
		setEfunCommond(context, base);
	}

	@Override
	protected void efunForgetPwdSuccess(Context context, LoginParameters lp) {
		// A password reset reports no result through loginResult; only the message is shown.
		Toast.makeText(context, lp.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void efunForgetPwdError(Context context, String status, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		EfunLogUtil.logI("efun", "找回密码失败:" + status + ":" + msg);
	}

	@Override
	protected void efunForgetPwdSetCommon(Context context, EfunBaseCmd base) {
		setEfunCommond(context, base);
	}

	@Override
	protected void efunThirdBindSuccess(Context context, LoginParameters lp) {
		// Binding results use TYPE_BIND for both success and failure.
		loginResult(EfunLoginResultImpl.TYPE_BIND, context, true);
		Toast.makeText(context, lp.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void efunThirdBindError(Context context, String status, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		loginResult(EfunLoginResultImpl.TYPE_BIND, context, false);
		EfunLogUtil.logI("efun", "绑定失败:" + status + ":" + msg);
	}

	@Override
	protected void efunThirdBindSetCommon(Context context, EfunBaseCmd base) {
		setEfunCommond(context, base);
	}

	@Override
	protected void efunChangePwdSuccess(Context context, LoginParameters lp) {
		Toast.makeText(context, lp.getMessage(), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void efunChangePwdError(Context context, String status, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		EfunLogUtil.logI("efun", "修改密码失败:" + status + ":" + msg);
	}

	@Override
	protected void efunChangePwdSetCommon(Context context, EfunBaseCmd base) {
		setEfunCommond(context, base);
	}

	@Override
	protected void efunThirdBindErrorMac(Context context, String status, String msg) {
    	Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * efunThirdBindSuccessMac produces no toast and no result callback.
	 */
	@Override
	protected void efunThirdBindSuccessMac(Context context, LoginParameters lp) {
	}
	
	/**
	 * Applies the same checks and logging as setEfunCommond to the command used by the
	 * efunThirdBindMac hooks.
	 */
	@Override
	protected void efunThirdBindMacSetCommon(Context ctx, EfunBaseCmd comand) {
		/**
		 * 获取动态域名，设置到cmd中
		 */
		UrlBean bean = EfunDynamicUrl.getUrlBean(ctx);
		try {
			if (bean != null && bean.getEfunLoginPreferredUrl() != null && !bean.getEfunLoginPreferredUrl().equals("")
					&& bean.getEfunLoginSpareUrl() != null && !bean.getEfunLoginSpareUrl().equals("")) {
				comand.setPreferredUrl(bean.getEfunLoginPreferredUrl()); // 优选
				comand.setSparedUrl(bean.getEfunLoginSpareUrl());// 备用
				EfunLogUtil.logI("efun", "登录相关部分获取动态域名成功!");
			} else {
				EfunLogUtil.logI("efun", "登录相关部分获取动态域名失败!");
			}
		} catch (Exception e) {
			EfunLogUtil.logI("efun", "登录相关部分获取动态域名出现Exception:" +e.toString());
		}
	}

}
