/*
 * Runs the account-registration form and decides whether a submit registers a new account or binds
 * one to a third-party login. bindTypeCheck reads the type from the arguments and, for binding
 * types, fills thirdPlat and thirdPlatId from local storage, the device UUID or a fresh
 * third-party login. Callbacks set in onAttach fill those same two fields once a login finishes. A
 * submit goes through the input checks in order and then to registerOrBind. The type also picks
 * the target of Back.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.check.UserMessageCheck;
import com.talnora.krui.Fragment.login.base.fragView.EfunRegisterView;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunEditText;

public class EfunRegsiterFragment extends EfunBaseLoginFragment {

	/**
	 * Screen size in pixels, taken in onAttach and used to size the root layout and the form.
	 */
	int width,height;
	String type="";
	
	
	/*
	 * Third-party platform and its user id, used when binding
	 * the registered account to the current login.
	 */
	String thirdPlat = "";
	/**
	 * Stays null until bindTypeCheck or a login callback supplies an id; registerOrBind refuses to
	 * bind while it is null or empty.
	 */
	String thirdPlatId = null;
	
	/**
	 * Get values and type bindings with third-party 
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//Obtain the screen size
		int[] sreen = EfunViewConstant.getSreen(getActivity());
		width = sreen[0];
		height = sreen[1];
		
		// Runs before impl is assigned and may start a third-party login when no stored id is
		// found.
		bindTypeCheck();
		
		// These callbacks record which platform answered and its user id, for use by a later bind
		// request.
		impl = new LoginResultImpl() {

			@Override
			public void macLoginCallback() {
				thirdPlat = "mac";
				thirdPlatId = EfunLocalUtil.getEfunUUid(getActivity());
			}

			@Override
			public void googleLoginCallback(String userId) {
				
				thirdPlat = "google";
				thirdPlatId = userId;
			}

			@Override
			public void facebookLoginCallback(String userId, String result) {
				// A Facebook reply with an empty user id is only logged, leaving any earlier
				// platform and id in place.
				if(userId != null && !"".equals(userId)){
					//Successful 
					thirdPlat = "fb";
					thirdPlatId = userId;
				}else{
					Log.e("efun", "fb异常：" + result);
				}
			}

			@Override
			public void efunLoginCallback() {
			}
		};
			
		
	}
	
	/**
	 * Builds the registration view for the screen size.
	 */
	public View init(){
		//Root layout
		LinearLayout ll = new LinearLayout(getActivity());
		LinearLayout.LayoutParams bodyLp = new LinearLayout.LayoutParams(width, height);
		ll.setLayoutParams(bodyLp);
		ll.setOrientation(LinearLayout.VERTICAL);
		Drawable background = EfunViewConstant.getBitmapDrawable(getActivity(), EfunResourceUtil.findDrawableIdByName(getActivity(), "efun_kr_loginbg"));		
		ll.setBackgroundDrawable(background);
		
		//Registration form
		EfunRegisterView view = new EfunRegisterView() {
			@Override
			public void registerClick(EfunEditText userName,
					EfunEditText password, EfunEditText rePassword, EfunEditText emailEdit) {
				dismissView = emailEdit;
				
				//Check the input before registering
				if( UserMessageCheck.isNetWorkCheck(getActivity()) &&  UserMessageCheck.isUserNameByLoginCheck(getActivity(), userName.getTextView())
						&& UserMessageCheck.isPasswordByLoginCheck(getActivity(), password.getTextView())
						&& UserMessageCheck.isConfirmPwdCheck(getActivity(), password.getTextView(), rePassword.getTextView())
						&& UserMessageCheck.isEmailCheck(getActivity(), emailEdit.getTextView() == null ? "" : emailEdit.getTextView().replace(" ", ""))){
					
					String email = emailEdit.getTextView() == null ? "" : emailEdit.getTextView().replace(" ", "");
					// User name and password are passed as typed; registerOrBind trims them.
					registerOrBind(userName.getTextView(), password.getTextView(), email);
				}
				
				
				
			}
			@Override
			public void backClick() {
				onBackPress();
			}
		};
		view.initView(getActivity(), ll, width, height);
		
		return ll;
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return init();
	}
	
	/**
	 * Return to the Entrance page.
	 */
	  @Override
	public void onBackPress() {
		super.onBackPress();
		Bundle b = new Bundle();
		// type is empty after a KAKAO bind login, and Back then closes the screen.
		if(type.equals("login")){
			
			b.putString("type", "login");
			gotoLoginFragment(b);
		}else if(type.equals("macBind")){
			gotoChangeLoginFragment(null);
		}else if(type.equals("bindForce")){
			b.putString("type", "login");
			gotoLoginFragment(b);
		}else{
			getActivity().finish();
		}
	}
	
	/**
	 * Binding or registration
	 */
	private void registerOrBind(String userName, String pwd, String email){
		
		//binding operation
		if(type.equals("bind") ||
		   type.equals("macBind") ||
		   type.equals("changeLogin") ||
		   type.equals("bindForce")){
			if(null != thirdPlatId && !"".equals(thirdPlatId)){
				requestThirdBind(userName.trim().toString(), pwd.trim().toString(), email.trim().toString(), thirdPlatId, thirdPlat);
			}else{
				// Shows a short toast, then runs bindTypeCheck again so a missing id can be
				// fetched before the next submit.
				Toast.makeText(getActivity(), "계정매칭 실패, 다시 로그인하세요.", Toast.LENGTH_SHORT).show();
				bindTypeCheck();		
			}
		}else{
			// Normal Register Sending
			requestEfunRegister(userName.trim().toString(), pwd.trim().toString(), email.trim().toString());
		}
	}
	
	/**
	 * Reads the type and finds the third-party platform and id to bind,
	 * logging in to that platform again when the id is missing.
	 */
	private void bindTypeCheck(){
		type = EfunFragmentManager.getBundleValueOfType(this);
		if(type.equals("bind")){
			// The stored login type is decrypted from Efun.db; when it is missing or empty the
			// method returns, leaving thirdPlatId null, so a submit shows the toast.
			String loginType = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_TYPE"));
			if(null == loginType || "".equals(loginType))return;
			if(loginType.toUpperCase().equals("KAKAO")){
				// A KAKAO login type clears type, so registerOrBind makes a plain registration and
				// onBackPress closes the screen.
				type = "";
			}
			// Unlike the KAKAO check, these comparisons are case-sensitive: "MAC", "GOOGLE" and
			// "FACEBOOK" must match exactly.
			if(loginType.equals("MAC")){
				thirdPlat = "mac";
				thirdPlatId = EfunLocalUtil.getEfunUUid(getActivity());
				
				if(null == thirdPlatId || "".equals(thirdPlatId)){
					loginWithMac();
				}
			}else if(loginType.equals("GOOGLE")){
				thirdPlat = "google";
				
				// A stored Google id is reused; otherwise a new Google login is started, and its
				// callback sets the id.
				String googleId = getThirdId(ThirdName.GOOGLE);
				if(googleId != null  && !"".equals(googleId)){
					thirdPlatId = googleId;
				}else{
					loginWithGoogle();
				}
			}else if(loginType.equals("FACEBOOK")){
				thirdPlat = "fb";
				
				String facebookId = getThirdId(ThirdName.FACEBOOK);
				if(facebookId != null && !"".equals(facebookId)){
					thirdPlatId = facebookId;
				}else{
					loginWithFacebook();
				}
			}
		}else if(type.equals("macBind")  || type.equals("changeLogin")  || type.equals("bindForce")){
			// These types always bind to the device UUID without checking the stored login type.
			thirdPlat = "mac";
			thirdPlatId = EfunLocalUtil.getEfunUUid(getActivity());
		}
	}
	
	
	

}
