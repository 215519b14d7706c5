package com.talnora.krui.callback;

import android.app.Activity;

import com.talnora.core.callback.EfunCallBack;

/**
 * 个人中心回调
 */
public interface EfunUsercenterListener extends EfunCallBack {

	/**
	 * 切换账号后执行的方法
	 */
	void afterLogout();

	/**
	 * 绑定手机
	 */
	void bindPhone(Activity activity, String phoneNumber);

	/**
	 * 打开活动页面的实现方法
	 */
	void cafeOpen(Activity activity, String webUrl);

}
