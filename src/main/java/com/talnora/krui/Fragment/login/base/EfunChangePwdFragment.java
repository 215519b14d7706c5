/*
 * Builds the change-password screen as a vertical LinearLayout on the login background, sized from
 * EfunViewConstant.getSreen, and hands it to an EfunChangePwdView subclass that supplies the click
 * handlers. Width and height are set in onAttach, so init, called from onCreateView, needs attach
 * to have run first; before that both are 0. A submitted form reaches requestEfunChangePwd only
 * after every check passes, and back returns to the login fragment.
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
import com.talnora.krui.Fragment.login.base.fragView.EfunChangePwdView;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunEditText;

/**
 * 修改sdk 密码
 */
public class EfunChangePwdFragment extends EfunBaseFragment {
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
		
		EfunChangePwdView view=new EfunChangePwdView() {
			
			@Override
			public void backClick() {
				onBackPress();
			}
			
			@Override
			public void changePwdClick(EfunEditText userName,
					EfunEditText passwordOld, EfunEditText passwordNew,
					EfunEditText newPasswordAgain) {
				// dismissView is assigned before any check runs, so it points at the confirm field
				// even when validation fails.
				dismissView = newPasswordAgain;
				// Checks short-circuit left to right: network, user name, each of the three
				// passwords, new differs from old, and confirm equals new; the first failure stops
				// the chain.
				if (UserMessageCheck.isNetWorkCheck(getActivity())&& UserMessageCheck.isUserNameByLoginCheck(getActivity(), userName.getTextView())&&
					UserMessageCheck.isPasswordByLoginCheck(getActivity(), passwordOld.getTextView())&&
					UserMessageCheck.isPasswordByLoginCheck(getActivity(), passwordNew.getTextView())&&
					UserMessageCheck.isPasswordByLoginCheck(getActivity(), newPasswordAgain.getTextView())&&
					UserMessageCheck.isNewAndOldPwdDifferent(getActivity(), passwordOld.getTextView(), passwordNew.getTextView())&&
					UserMessageCheck.isConfirmPwdCheck(getActivity(), passwordNew.getTextView(),newPasswordAgain.getTextView())) {
					requestEfunChangePwd(userName.getTextView().trim().toString(),passwordOld.getTextView().trim().toString(), passwordNew.getTextView().trim().toString());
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
		// Runs after the base back handling, then shows the login fragment with no arguments.
		gotoLoginFragment(null);
	}

}
