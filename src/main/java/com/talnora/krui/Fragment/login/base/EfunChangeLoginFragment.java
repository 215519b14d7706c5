/*
 * Login screen that offers to log in again with the account type last saved in the local Efun.db
 * store, or to switch to another method. onAttach reads the screen size, the decrypted saved login
 * type and the ad fields, and installs a handler whose callbacks turn each method's result into an
 * account, device-id, Google or Facebook login request. init builds a full-screen layout around an
 * EfunChangeLoginView. Its log-in-this-account action calls userLogin, which dispatches on the
 * saved type. The change-login and unknown-mode actions, and userLogin with no saved type, open
 * the first proxy fragment with type changeLogin.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.krui.Fragment.login.base.fragView.EfunChangeLoginView;
import com.talnora.krui.util.EfunViewConstant;

public class EfunChangeLoginFragment extends EfunBaseLoginFragment {

	/**
	 * Decrypted in onAttach; null sends userLogin to the method chooser.
	 */
	String loginType;
	String advertisersName;
	String partnerName;
	private int width;
	private int height;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		int[] screen = EfunViewConstant.getSreen(getActivity());//获取宽高
		width = screen[0];
		height  = screen[1];
		
		loginType = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_TYPE"));
		// kakao 登录类型按未知登录方式处理
		if(loginType.toLowerCase().equals("kakao")){
			loginType = null;
		}
		advertisersName = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "ADS_ADVERTISERS_NAME");
		partnerName  = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "ADS_PARTNER_NAME");
	// impl is a base-class field; each callback here turns one login method's outcome into a login
	// request.
	impl = new LoginResultImpl() {

		@Override
		public void efunLoginCallback() {
			// Account login reuses the stored user name and password, decrypted from Efun.db.
			String mUserNameStr = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_USERNAME"));
			String mPasswordStr = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_PASSWORD"));

			requestEfunLogin(mUserNameStr, mPasswordStr);

		
		}

		@Override
		public void macLoginCallback() {

			// When checkMacLogin fails only a toast appears; otherwise the dialog either logs in
			// with the device UUID as type mac or opens the bind fragment.
			if(!checkMacLogin()){
				toast();
			}else{
				macDialogShowTwoButton(new EfunMacDialogSelected() {
					@Override
					public void submit() {
						//直接登录
						requestThirdLogin(EfunLocalUtil
								.getEfunUUid(getActivity()), "mac");
					}

					@Override
					public void cancel() {
						Bundle bundle = new Bundle();
						bundle.putString("type", "changeLogin");
						gotoBindFragment(bundle);
					}
				});
			}
		
		}

		@Override
		public void googleLoginCallback(String uid) {
			requestThirdLogin(uid, "google");
		}

		@Override
		public void facebookLoginCallback(String uid, String error) {
			// A null Facebook uid counts as failure and is only logged with the error text.
			if(uid != null){
				requestThirdLogin(uid, "fb");
			}else{
				Log.i("efun", "facebook状态：" + error);
			}
		
		}
		};
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return init();
	}

	public View init() {
		LinearLayout bodyLayout = new LinearLayout(getActivity());
		// The root layout takes the full screen size read in onAttach.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
		bodyLayout.setLayoutParams(layoutParams);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		EfunChangeLoginView view = new EfunChangeLoginView() {
			@Override
			public void loginThisAccountClick() {
				userLogin();
			}
			@Override
			public void changeLoginClick() {
				Bundle bundle = new Bundle();
				bundle.putString("type", "changeLogin");
				gotoFirstProxyFragment(bundle);
			}
			@Override
			public void unKnowLoginMode() {
				Bundle bundle = new Bundle();
				bundle.putString("type", "changeLogin");
				gotoFirstProxyFragment(bundle);
			}
		};
		view.initView(getActivity(), bodyLayout, width, height);
		return bodyLayout;
	}
	
	public void userLogin() {
		if(loginType == null) {
			Bundle bundle = new Bundle();
			bundle.putString("type", "changeLogin");
			gotoFirstProxyFragment(bundle);
			return;
		}
		// Types are compared exactly in upper case (EFUN, MAC, GOOGLE, FACEBOOK); any other value
		// does nothing.
		if(loginType.equals("EFUN")) {
			// When checkUserAndPasswordAllowNull(false, false) fails, a toast is shown instead of
			// logging in.
			if(!checkUserAndPasswordAllowNull(false, false)){
				Toast.makeText(getActivity(), "User not found!",Toast.LENGTH_SHORT).show();
			} else {
				loginWithEfun();
			}
		} else if(loginType.equals("MAC")) {
			loginWithMac();
		} else if(loginType.equals("GOOGLE")){	
			loginWithGoogle();
		} else if(loginType.equals("FACEBOOK")){
			loginWithFacebook();
		}
	}
	
	@Override
	public void onBackPress() {
		super.onBackPress();
	}
}
