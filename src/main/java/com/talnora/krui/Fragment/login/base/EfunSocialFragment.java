/*
 * Shows a list of social items for the current role, acts on the tapped one, then closes the host
 * activity. onAttach reads the screen size, the social callback and the role fields from the
 * arguments, and onCreateView builds the layout through init. If the string stored under
 * "cocial_items" is non-empty, the view is built at once. Otherwise a "personal" switch request
 * runs behind a progress dialog, stores its response under that key, and builds the view on the UI
 * thread. Web items open in a Custom Tab, with user, sign and role parameters added by
 * createMissionUrl.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.login.base.bean.SocialBean;
import com.talnora.krui.Fragment.login.base.fragView.EfunSocialView;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.krui.callback.EfunSocialCallback;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;

public class EfunSocialFragment extends EfunBaseFragment{
	EfunSocialCallback callback;
	
	int width;
	int height;
	
	EfunSocialView screenView;
	LinearLayout layout;
	ProgressDialog pd;
	
	private String roleId;
	private String roleName;
	private String serverCode;
	private String vipLevel;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Index 0 is the width and index 1 the height; only the width sizes this layout.
		int[] sreens = EfunViewConstant.getSreen(activity);
		width  = sreens[0];
		height = sreens[1];
		callback = EfunRestarGameCallback.getSocialCallback();
		Bundle bundle = getArguments();
		// The fragment must be created with an argument bundle, or this line throws; a missing key
		// only leaves the field null.
		this.roleId=bundle.getString("roleId");
		this.roleName=bundle.getString("roleName");
		this.vipLevel=bundle.getString("vipLel");
		this.serverCode=bundle.getString("serverCode");
		
	}
	public View init(){
		layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// The layout is square, width by width; the height field is not used for it.
		layout.setLayoutParams(new LinearLayout.LayoutParams(width, width));
		
		
		screenView = new EfunSocialView() {
			
			@Override
			public void viewFinish() {
				// The guard keeps a detached fragment from throwing when the view asks to close.
				if (getActivity()!=null) {
					getActivity().finish();
				}
			}
		};
		screenView.setItemClick(new EfunSocialView.ItemClick() {
			@Override
			public void click(SocialBean bean) {
				EfunLogUtil.logI("efun", "社群 type:"+bean.getType()+"  weburl:"+bean.getWebUrl());
				boolean intercepted=false;//true: the callback handles every item itself
				if (callback!=null) {
					intercepted=callback.onInterceptItemClick();
				}
				// intercepted can only become true through a non-null callback, so calling
				// clickItem here needs no null check.
				if (intercepted) {
					callback.clickItem(bean);
				}else{
				// The type string is compared as the receiver of equals on constants, so a null
				// type skips these branches without throwing.
				if ("bindPhone".equals(bean.getType())) {
					// A non-empty item URL opens that page; otherwise the default bind-phone web
					// view opens. Both receive the server code and role id.
					if (bean.getWebUrl()!=null&&bean.getWebUrl().length()>0) {
						EfunManager.init(getActivity()).efunOpenWebViewWithUrl(getActivity(), serverCode, roleId, bean.getWebUrl() );
					}else{
						EfunManager.init(getActivity()).efunStartBindPhoneNumberActivityWebView(getActivity(), serverCode, roleId);
					}
					
				}else if("cafe".equals(bean.getType())){
					// Without a callback, this branch and the final else only close the list.
					if (callback!=null) callback.clickItem(bean);
				}else if("customer".equals(bean.getType())){
					startKefu(bean.getWebUrl());
				}else if("mission".equals(bean.getType())||"facebookfans".equals(bean.getType())||"officialwebsite".equals(bean.getType())){
					if (bean.getWebUrl()!=null&&bean.getWebUrl().length()>0) {
						try {
							CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
							CustomTabsIntent customTabsIntent = builder.build();
							// Any exception from building or launching the tab is only printed;
							// the activity is still finished below.
							customTabsIntent.launchUrl(getActivity(), Uri.parse(createMissionUrl(bean.getWebUrl())));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else if(bean.getType()!=null&&bean.getType().startsWith("weburl_")){
					//Chrome Custom Tab
					if (bean.getWebUrl()!=null&&bean.getWebUrl().length()>0) {
						try {
							CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
							CustomTabsIntent customTabsIntent = builder.build();
							customTabsIntent.launchUrl(getActivity(), Uri.parse(createMissionUrl(bean.getWebUrl())));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else{
					if (callback!=null) callback.clickItem(bean);
				}
				}
				// Every path, intercepted or not, ends by closing the activity.
				if (getActivity()!=null) {
					getActivity().finish();
				}
				
			}
		});
		String item = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "cocial_items");
		if(item!=null&&item.length()>0){
			screenView.initView(getActivity(), layout, width);
		}else{
			// Dismissing a dialog that is still showing keeps it from being left on screen when
			// the field is replaced.
			if(pd!=null&&pd.isShowing())pd.dismiss();
			pd = new ProgressDialog(getActivity());
			pd.setMessage("잠시만 기다려 주세요.");
			pd.show();
			// Work that touches views is posted with runOnUiThread, so it runs on the main thread
			// whichever thread delivers the answer.
			EfunSwitchHelper.switchInitByTypeNames(getActivity(),"personal", new OnEfunSwitchCallBack() {
				@Override
				public void switchCallBack(SwitchParameters switchParameters) {
					if (getActivity()==null) return; // the page was left before the answer came
					// Only code "1000" counts as success. Its response is cached under the same
					// key, so the next open skips this request.
					if ("1000".equals(switchParameters.getCode())) {
						EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db", "cocial_items", switchParameters.getResponse());
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
								// The view is built only while both objects still exist.
								if(screenView!=null&&layout!=null){
									screenView.initView(getActivity(), layout, width);
								}
							}
						});
					}else {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
								Toast.makeText(getActivity(), "미오픈", Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			});
		}
		
		return layout;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return init();
	}
	
		//appends user, game and role parameters to the url
		private String createMissionUrl( String defaultUrl) {
			// Null or blank input comes back unchanged, with no parameters added.
			if(defaultUrl==null||defaultUrl.trim().equals(""))return defaultUrl;
			String uid="";
			String timestamp="";
			String sign="";
			// If the user lookup fails, uid, timestamp and sign stay empty strings. Error is
			// caught as well as Exception.
			try {
				uid = EfunRestarGameCallback.getUser(getActivity()).getUserId().toString();
				timestamp = EfunRestarGameCallback.getUser(getActivity()).getTimestamp() + "";
				sign = EfunRestarGameCallback.getUser(getActivity()).getSign();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
			if(defaultUrl.contains("?")){
				if (!defaultUrl.endsWith("?")&&!defaultUrl.endsWith("&")) {
					defaultUrl=defaultUrl+"&";
				}
			}else {
				defaultUrl=defaultUrl+"?";
			}
			defaultUrl=defaultUrl+"platform="+"kr";
			defaultUrl=defaultUrl+"&fromType="+"sdk";
			// Values are URL-encoded, so a role name containing "&" or a space stays one value.
			defaultUrl=defaultUrl+"&uid="+Uri.encode(uid);
			defaultUrl=defaultUrl+"&sign="+Uri.encode(sign);
			defaultUrl=defaultUrl+"&timestamp="+timestamp;
			defaultUrl=defaultUrl+"&gameCode="+EfunResourceUtil.findStringByName(getActivity(), "efunGameCode");
			defaultUrl=defaultUrl+"&serverCode="+Uri.encode(this.serverCode);
			defaultUrl=defaultUrl+"&roleId="+Uri.encode(roleId);
			defaultUrl=defaultUrl+"&roleName="+Uri.encode(roleName);
			Log.i("efun", "mission的url created");
			return defaultUrl;
	}
		
		/**
		 * The url, otherURL and audited entries are written into the fragment's own argument
		 * bundle, so they remain in getArguments afterwards. The whole bundle goes to
		 * EfunBindPhoneNumberActivity.
		 */
		private void startKefu(String addressKefu)
		{
			Intent intent = new Intent();
			intent.setClass(getActivity(), EfunBindPhoneNumberActivity.class);
			Bundle bundle = getArguments();

			bundle.putString("otherURL", "");
			bundle.putString("url", addressKefu);
			bundle.putBoolean("audited", true);

			intent.putExtras(getArguments());
			startActivity(intent);
		}
		@Override
		public void onBackPress() {
			super.onBackPress();
			if (getActivity()!=null) {
				getActivity().finish();
			}
		}
}
