/*
 * Builds the account login screen and routes its buttons to login, registration, password change,
 * password reset and the terms screen. onAttach reads the screen size and the arguments: "read"
 * decides whether login is allowed, and a non-empty "userName" brings that name and "password" to
 * prefill the fields. Every navigation button passes the typed name and password on in a bundle
 * with "read" set to true. Back returns to the first login fragment.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.login.base.check.UserMessageCheck;
import com.talnora.krui.Fragment.login.base.fragView.EfunLoginView;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunEditText;

/**
 * efun账号登陆页面
 */
public class EfunLoginFragment extends EfunBaseLoginFragment {
	private int width;
	private int height=0;
	private FragmentActivity activity;
	/**
	 * Stored under "type" in every bundle built by getBundle; nothing here changes it.
	 */
	private String type = "login";
	private String uName;
	/**
	 * Starts true; when arguments exist it takes their "read" value, which is false if the key is
	 * absent, and the checkbox updates it afterwards.
	 */
	private boolean isRead=true;
	private String pword;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=(FragmentActivity) activity;
		int[] sreen = EfunViewConstant.getSreen(getActivity());
		width=sreen[0];
		height=sreen[1];
		
		Bundle arguments = getArguments();
		if (arguments!=null) {
			isRead = arguments.getBoolean("read");
			// Only a non-empty user name brings a prefilled pair; otherwise uName and pword stay
			// null.
			if (arguments.getString("userName")!=null&&!arguments.getString("userName").equals("")) {
				uName = arguments.getString("userName");
				pword = arguments.getString("password");
				if(uName==null||"".equals(uName)){
					uName = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(activity, "Efun.db", "LOGIN_USERNAME"));
					pword = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(activity, "Efun.db", "LOGIN_PASSWORD"));
				}
			}
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		LinearLayout bodyLayout =new LinearLayout(getActivity());
		bodyLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		bodyLayout.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getActivity(), EfunResourceUtil.findDrawableIdByName(getActivity(), "efun_kr_loginbg")));
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		EfunLoginView view=new EfunLoginView() {
			@Override
			public void readProxyClick(EfunEditText userName,
					EfunEditText password) {
				Bundle bundle = getBundle(userName, password);
				gotoProxyFragment(bundle);
			}
			@Override
			public void loginClick(EfunEditText userName,
					EfunEditText password) {
				// Without agreement, login is refused with a toast and no checks run; with it,
				// network, user name and password are checked in order before requestEfunLogin
				// gets the trimmed values.
				if (!isRead) {
					Toast.makeText(getActivity(), EfunResourceUtil.findStringByName(getActivity(),"notify_not_allow_proxy"), Toast.LENGTH_SHORT).show();
				} else {
					if (UserMessageCheck.isNetWorkCheck(getActivity())&& UserMessageCheck.isUserNameByLoginCheck(getActivity(), userName.getTextView())&&UserMessageCheck.isPasswordByLoginCheck(getActivity(), password.getTextView())) {
						requestEfunLogin(userName.getTextView().trim(), password.getTextView().trim());
					}
				}
			}

			@Override
			public void checkBoxClick(boolean check) {
				isRead=check;
			}

			@Override
			public void backClick() {
				onBackPress();
			}

			@Override
			public void registerClick(EfunEditText userName, EfunEditText password) {
				Bundle bundle = getBundle(userName, password);
				gotoRegisterFragment(bundle);
			}

			@Override
			public void changePwdClick(EfunEditText userName,
					EfunEditText password) {
				Bundle bundle = getBundle(userName, password);
				gotoChangePwdFragment(bundle);
			}

			private Bundle getBundle(EfunEditText userName,
					EfunEditText password) {
				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				bundle.putString("userName", userName.getTextView());
				bundle.putString("password", password.getTextView());
				// "read" is set to true regardless of the current checkbox state.
				bundle.putBoolean("read", true);
				return bundle;
			}

			@Override
			public void resetPwdClick(EfunEditText userName,
					EfunEditText password) {
				Bundle bundle = getBundle(userName, password);
				gotoResetPwdFragment(bundle);
			}
		};
		// The activity cast in onAttach, the agreement flag, any prefill and dismissView are
		// handed to the view, which fills bodyLayout.
		view.initView(activity, bodyLayout, width, height,isRead,uName,pword,dismissView);
		return bodyLayout;
	}

	public void onBackPress() {
		super.onBackPress();
		// Runs after the base back handling and opens the first fragment, passing false as the
		// second argument.
		gotoFirstFragment(null,false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
