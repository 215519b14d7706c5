/*
 * Builds the forgot-password screen on the login background and hands it to an EfunResetPwdView
 * subclass that supplies the handlers. On submit the network, user name and email are checked in
 * order, and only a passing form reaches requestEfunResetPwd with the trimmed user name and the
 * email. Back returns to the login fragment.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.login.base.check.UserMessageCheck;
import com.talnora.krui.Fragment.login.base.fragView.EfunResetPwdView;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunEditText;

/**
 * 忘记密码
 */
public class EfunForgetPwdFragment extends EfunBaseFragment {
	private int width;
	private int height;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		int[] sreen = EfunViewConstant.getSreen(getActivity());
		width = sreen[0];
		height = sreen[1];
	}
	
	public View init() {
		LinearLayout bodyLayout =new LinearLayout(getActivity());
		bodyLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getActivity(), EfunResourceUtil.findDrawableIdByName(getActivity(), "efun_kr_loginbg")));
		
		EfunResetPwdView view=new EfunResetPwdView() {
			
			@Override
			public void backClick() {
				onBackPress();
			}
			
			@Override
			public void changePwdClick(EfunEditText userName,
					EfunEditText emailEdit) {
				// The email field is stored before validation.
				dismissView = emailEdit;
				if (UserMessageCheck.isNetWorkCheck(getActivity())&& UserMessageCheck.isUserNameByLoginCheck(getActivity(), userName.getTextView())&&
					UserMessageCheck.isEmailCheck(getActivity(), emailEdit.getTextView()!=null?emailEdit.getTextView().replace(" ", ""):"")) {
					// The same stripping is repeated, so the email sent equals the value that
					// passed isEmailCheck.
					String email = emailEdit.getTextView()!=null?emailEdit.getTextView().replace(" ", ""):"";
					requestEfunResetPwd(userName.getTextView().trim().toString(), email);
				}
			}
		};
		view.initView(getActivity(), bodyLayout, width, height);
		return bodyLayout;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return init();
	}
	
	@Override
	public void onBackPress() {
		super.onBackPress();
		gotoLoginFragment(null);
	}

}
