/*
 * Builds a form with a username field, a password field and a confirm field, and sends the value
 * of the "thirdbindmac" argument together with the entered name and password. Tapping the button
 * runs a network check, then username, password and confirm checks in that order. It then requests
 * permissions with code EFUN_MAC_BINDTHIRD. requestPermissionsResult checks checkMacLogin and
 * sends efunThirdBindMac with ad channel and partner codes read from the local store. Back moves
 * to another login fragment chosen by the "thirdbindmactype" argument.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.check.UserMessageCheck;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunEditText;
import com.talnora.krui.view.EfunImageView;
import com.talnora.krui.view.EfunViewTitle;

public class EfunThirdBindMacFragment extends EfunBaseFragment{
	int width;
	int height;
	String thirdbindmac;
	String type = "";
	String thirdPlat = "";
	String thirdPlatId;
	
	EfunEditText name;
	EfunEditText password;
	EfunEditText againPwd;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// getActivity is usable here because super.onAttach has already run. The fragment must
		// carry an argument bundle, or reading thirdbindmac below throws.
		int[] sreens = EfunViewConstant.getSreen(getActivity());
		width  = sreens[0];
		height = sreens[1]; 
		Bundle arguments = getArguments();
		thirdbindmac = arguments.getString("thirdbindmac");
	}
	
	public View init(){
		LinearLayout bodyLayout = new LinearLayout(getActivity());
		bodyLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getActivity(), EfunResourceUtil.findDrawableIdByName(getActivity(), "efun_kr_loginbg")));
		
		EfunViewTitle titleView = new EfunViewTitle(getActivity(),width);
		titleView.init(true, false);
		titleView.setTitleMessageByEfun("efun_kr_thirdbindmac_title");
		titleView.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPress();
			}
		}, null);
		bodyLayout.addView(titleView);
		
		// Worked example: with width 1000, 1000*0.85*0.17634173 is about 149.9, halved and
		// truncated to 74. Most gaps below use half of that, 37.
		int layoutMarging= (int)((width*0.85F*0.17634173f)/2);	
		
		
		ScrollView scrollView=new ScrollView(getActivity());
		// The scroll height is the body height minus the title height and the 37-pixel top margin
		// (for width 1000), so the scroll area fills the rest of the body.
		LinearLayout.LayoutParams scrollViewParams=new LinearLayout.LayoutParams(width, height-titleView.getHeightByEfun()-layoutMarging/2);
		scrollViewParams.topMargin=layoutMarging/2;
		scrollView.setLayoutParams(scrollViewParams);
		scrollView.setFadingEdgeLength(0);
		bodyLayout.addView(scrollView);
		
		LinearLayout listLayout = new LinearLayout(getActivity());
		listLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height-titleView.getHeightByEfun()-layoutMarging/2));
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		scrollView.addView(listLayout);
		
		//ID
		name = new EfunEditText(getActivity(), (int)(width*0.85f));
		// Only the first field's returned params are kept, to give it the half-margin gap under
		// the scroll top.
		LinearLayout.LayoutParams accountParams = name.init(0.15881708f, null,"efun_kr_editicon_close_up","efun_kr_editicon_close_down");
		accountParams.topMargin = layoutMarging/2;
		name.setBackgroundByEfun("efun_kr_edittext_top");
		name.setHint(EfunResourceUtil.findStringByName(getActivity(), "efun_username_hint"));
		listLayout.addView(name);
		//password
		password = new EfunEditText(getActivity(), (int)(width*0.85f));
		password.init(0.15881708f, null,"efun_kr_editicon_close_up","efun_kr_editicon_close_down");
		password.setBackgroundByEfun("efun_kr_edittext");
		password.setHint(EfunResourceUtil.findStringByName(getActivity(), "efun_password_hint"));
		password.isPassword();
		listLayout.addView(password);
		
		againPwd = new EfunEditText(getActivity(), (int)(width*0.85f));
		againPwd.init(0.15881708f, null,"efun_kr_editicon_close_up","efun_kr_editicon_close_down");
		againPwd.setBackgroundByEfun("efun_kr_edittext");
		againPwd.setHint(EfunResourceUtil.findStringByName(getActivity(), "efun_againpassword_hint"));
		againPwd.isPassword();
		listLayout.addView(againPwd);
		
		dismissView = againPwd;
		
		EfunImageView registerView = new EfunImageView(getActivity(),(int)(width*0.85F));
		LinearLayout.LayoutParams registerViewParams = registerView.init(0.15881708f);
		registerViewParams.topMargin=layoutMarging/2;
		// The button gets a full margin below it and a half margin above it.
		registerViewParams.bottomMargin=layoutMarging;
		registerView.setBackgroundByEfun("efun_kr_btnregister_down","efun_kr_btnregister_up");
		registerView.setOnClickListener(registerClick);
		listLayout.addView(registerView);
		
		return bodyLayout;
	}
	
	//注册按钮点击事件
	private View.OnClickListener registerClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The checks run in order, and the first one that fails stops the click with no
			// request made.
			if (!UserMessageCheck.isNetWorkCheck(getActivity())){
				return;
			}
			//验证注册的账号是否合法
			if (!UserMessageCheck.isUserNameByLoginCheck(getActivity(), name.getTextView())){
				return;
			}
			
			//验证注册的密码是否合法
			if (!UserMessageCheck.isPasswordByLoginCheck(getActivity(), password.getTextView())){
				return;
			}
			
			//验证注册的密码是否和验证密码相同
			if (!UserMessageCheck.isConfirmPwdCheck(getActivity(), password.getTextView(), againPwd.getTextView())){
				return;
			}
			// The bind request goes out only from requestPermissionsResult, after the request with
			// code EFUN_MAC_BINDTHIRD comes back.
			requestPermissions(EFUN_MAC_BINDTHIRD);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return init();
	}
	@Override
	public void onBackPress() {
		super.onBackPress();
		// getInt gives 0 for a missing key. Any value other than 1 or 2 leaves fragment null when
		// it is passed to startFragment.
		int type = getArguments().getInt("thirdbindmactype");
		EfunBaseFragment fragment=null;
		if (type==1) {
			 try {
				fragment = new EfunFirstFragment();
			} catch (Exception e) {
			}
		}else if(type==2){
			 try {
				 fragment = new EfunChangeLoginFragment();
			} catch (Exception e) {
			}
		}
		// The same argument bundle is handed on, so the target fragment sees the keys this one
		// received.
		EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), fragment, getArguments());
	}
	
	@Override
	protected void requestPermissionsResult(boolean isRequestResult,
			int requestCode, String[] permissions, int[] grantResults) {
		// This runs on every return from the permission request, and the grant arrays are not
		// read. Only a failed checkMacLogin stops the bind, showing toast instead.
		if (!checkMacLogin()) {
			toast();
			return;
		}
		String adsChannelId=EfunDatabase.getSimpleString( getActivity(),"Efun.db", "ADS_ADVERTISERS_NAME");
		String adsPartnerCode=EfunDatabase.getSimpleString( getActivity(),"Efun.db", "ADS_PARTNER_NAME");
		// The fragment itself is passed in, together with the current texts of the name and
		// password fields.
		EfunManager.init(getActivity()).getCommon().efunThirdBindMac(EfunThirdBindMacFragment.this, thirdbindmac, name.getTextView(), password.getTextView(),adsChannelId,adsPartnerCode);
	}
}
