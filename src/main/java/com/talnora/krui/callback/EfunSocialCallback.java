/*
 * Base for social-screen callbacks: subclasses handle item clicks and logout, and may override the
 * interception hook and the bind-success no-op.
 */
package com.talnora.krui.callback;

import com.talnora.core.callback.EfunCallBack;
import com.talnora.krui.Fragment.login.base.bean.SocialBean;

public abstract class EfunSocialCallback implements EfunCallBack {

	public abstract void clickItem(SocialBean socialBean);

	// 是否拦截点击，默认不拦截
	public boolean onInterceptItemClick(){
		return false;
	};

	public void bindSuccess() {
	};

	public abstract void logout();

}
