/*
 * Decides, when the first login screen is created, whether to show its login buttons or go
 * straight into a login. onAttach fills impl with the callbacks that send the actual requests: the
 * account login decrypts the stored user name and password, and the device-id login waits for a
 * dialog confirmation. onCreateView builds the layout and, unless the bundle value is
 * "changeLogin", either runs quicklyLogin when quick login is allowed or opens the change-login
 * screen when a non-Google login type is stored.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.check.UserMessageCheck;
import com.talnora.krui.Fragment.login.base.fragView.EfunFirstFragmentView;
import com.talnora.krui.util.EfunViewConstant;

/**
 * 初始化登陆页面
 */
public class EfunFirstFragment extends EfunBaseLoginFragment {
	private int width;
	private int height;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		int[] sreen = EfunViewConstant.getSreen(activity);
		width = sreen[0];
		height = sreen[1];
		impl = new LoginResultImpl() {
			@Override
			public void efunLoginCallback() {
				// Credentials are read from the "Efun.db" store and decrypted at call time, so the
				// pair saved most recently is used.
				String mUserNameStr = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_USERNAME"));// 用户SP db本地存储
				String mPasswordStr = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_PASSWORD"));
				requestEfunLogin(mUserNameStr,mPasswordStr);// 登陆
			}
			@Override
			public void macLoginCallback() {
				macDialogShowJustSubmit(new EfunMacDialogSelected() {
					@Override
					public void submit() {
						// The device id from getEfunUUid is sent as the user id with type "mac"
						// only after the user submits; cancel does nothing.
						requestThirdLogin(EfunLocalUtil.getEfunUUid(getActivity()), "mac");// 确认mac登陆
					}
					@Override
					public void cancel() { }
				});
			}
			@Override
			public void googleLoginCallback(String userId) {
				requestThirdLogin(userId, "google");
			}
			@Override
			public void facebookLoginCallback(String userId,String userName) {
				// A null or empty Facebook id is logged together with the user name, and no
				// request is made.
				if( userId != null && !"".equals(userId)){
					requestThirdLogin(userId, "fb");
				} else {
					Log.e("efun","FB登陆失败:"+userName);
				}
			}
		};
	}
	public View init() {
		LinearLayout bodyLayout = new LinearLayout(getActivity());
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		EfunFirstFragmentView view = new EfunFirstFragmentView() {
			@Override
			public void efunLoginClick() {
				gotoLoginFragment(null);// 用户登陆
			}
			@Override
			public void macLoginClick() {
				loginWithMac();
			}
			@Override
			public void googleLoginClick() {
				loginWithGoogle();
			}
			@Override
			public void facebookLoginClick() {
				loginWithFacebook();
			}
		};
		view.initView(getActivity(), bodyLayout, width, height);
		return bodyLayout;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle state) {
		super.onCreateView(inflater, container, state);
		View view=init();
		String bundleValueString = EfunFragmentManager.getBundleValueOfType(this);
		// When the bundle value is "changeLogin", both quick login and the redirect are skipped
		// and only the built view is returned.
		if (!bundleValueString.equals("changeLogin")) {
			boolean quickly = UserMessageCheck.getAllowQuickly();
			if (quickly) { // 是否开启快速登陆
				quicklyLogin();
			} else {
				String lastLoginType = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db",
						"LOGIN_TYPE"));// 上一次存储的登陆方式
				// A stored "GOOGLE" type keeps this screen; any other non-empty type opens the
				// change-login fragment, and a null or empty type also keeps this screen.
				if ("GOOGLE".equals(lastLoginType)) { // google 登陆不进入切换登陆页面
					EfunLogUtil.logI("efunkrui","google登录，不跳转ChangeLoginFragment");
				} else if (lastLoginType != null && !lastLoginType.equals("")) { // 存在sp登陆方式
					gotoChangeLoginFragment(null);
				}
			}
		}
		return view;
	}
	
	/**
	 * 快速登陆，走这里
	 */
	public boolean quicklyLogin() {
		String loginType = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_TYPE"));
		// A stored "kakao" type, in any letter case, is treated like no stored type, so nothing is
		// started for it.
		if(loginType.toLowerCase().equals("kakao")){
			loginType = null;
		}
		// Branches compare exact upper-case values; e.g. "EFUN" logs in with the stored pair only
		// when checkUserAndPasswordAllowNull(false,false) passes, "MAC" opens the change-login
		// screen instead of logging in, and unknown types fall through.
		if(loginType==null||loginType.equals("")){
		}else if(loginType.equals("EFUN")) { // efun账户登陆
			if(checkUserAndPasswordAllowNull(false,false)){ // sp  用户名密码不能为空
				loginWithEfun();
			}
		} else if(loginType.equals("MAC")){ //  游客登陆
			gotoChangeLoginFragment(null);
		} else if(loginType.equals("GOOGLE")){ // googe登陆
			loginWithGoogle();
		} else if(loginType.equals("FACEBOOK")){ // fb登陆
			loginWithFacebook();
		}
		// Returns false on every path, whatever action was started.
		return false;
	}
	
	@Override
	public void onBackPress() {
		super.onBackPress();
	}
	
}
