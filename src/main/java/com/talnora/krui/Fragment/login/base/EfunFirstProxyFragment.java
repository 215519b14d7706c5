/*
 * Shows the terms screen that comes before login, with links to three agreement pages and an
 * all-agree checkbox. onAttach reads the screen size and calls initValue, which marks the view as
 * the first-time variant and, when the "PROXY_READ" flag is stored as true, starts
 * EfunFirstFragment in the "fragmentid" container at once. Tapping a link resolves the three page
 * URLs and opens the chosen one in EfunProxyUrlFragment. Ticking the checkbox tears the view down
 * and moves to the first login fragment. Back tears the view down, reports a fixed code to any
 * registered login listener and finishes the activity.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.fragView.EfunProxyView;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.CallBackServer;

/**
 * 初次用户协议，登陆前跳转
 */
public class EfunFirstProxyFragment  extends EfunBaseFragment{
	private int width;
	private int height=0;
	/**
	 * Passed to initView; initValue sets it to true before the view is built.
	 */
	protected boolean isFirstProxy = false;
	protected EfunProxyView view;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		int[] sreen = EfunViewConstant.getSreen(getActivity());
		width=sreen[0];
		height=sreen[1];
		initValue();
	}
	
	public View init() {
		LinearLayout bodyLayout =new LinearLayout(getActivity());
		bodyLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setGravity(Gravity.CENTER);
		
		view = new EfunProxyView() {
			
			@Override
			public void forward(int tag) {
				// tag indexes the array from getProxyUrl: 0 user terms, 1 privacy policy, 2
				// advertising.
				String[] proxys = getProxyUrl();
				String url = proxys[tag];
				// The fragment's own arguments are reused, so values already in them travel with
				// the URL.
				readUrl(url, getArguments());
			}

			@Override
			public void allCheckBoxClick() {
				forword();
			}
		};
		view.initView(getActivity(), bodyLayout, width, height,isFirstProxy);
		return bodyLayout;
	}
	/**
	 * Puts the URL under "proxy_url" and 0 under "proxy_from" into the given bundle, creating one
	 * when it is null, then starts EfunProxyUrlFragment in the "fragmentid" container.
	 */
	protected void readUrl(String url, Bundle bundle) {
		if (bundle == null) {
			bundle = new Bundle();
		}
		
		bundle.putString("proxy_url", url);
		bundle.putInt("proxy_from", 0);
		EfunProxyUrlFragment efunProxyUrlFragment =new EfunProxyUrlFragment();
		EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"),efunProxyUrlFragment,bundle);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return init();
	}
	

	public void forword() {
		if (view!=null) {
			view.destoryView();
		}
		gotoFirstFragment(null,false);
	}

	@Override
	public void onBackPress() {
		Log.i("efun", "点击了按钮");
		if (view!=null) {
			view.destoryView();
		}
		LoginParameters parameters = new LoginParameters();
		// Listeners receive the code "1101" through onFinishLoginProcess; with no listener
		// registered, the activity still finishes.
		parameters.setCode("1101");
		if (CallBackServer.getInstance(getActivity()).getOnEfunLoginListener()!=null) {
			CallBackServer.getInstance(getActivity()).getOnEfunLoginListener().onFinishLoginProcess(parameters);
		}
		getActivity().finish();
	}
	
	protected void initValue() {
		isFirstProxy = true;
		boolean simpleProxy = false;
		try {
			// Both the preferences lookup and the read sit inside the try, so a failure in either
			// leaves simpleProxy false and the terms screen stays.
			getActivity().getSharedPreferences("Efun.db", Context.MODE_PRIVATE);
			simpleProxy = EfunDatabase.getSimpleBoolean(getActivity(), "Efun.db", "PROXY_READ");
		} catch (Exception e) {
			Log.e("efun", "EfunFirstProxyFragmentException: "+e.getMessage());
		}
		Log.i("hanmin", "hasRead:"+simpleProxy);
		if (simpleProxy) {
			int fragmentid = EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid");
			EfunFirstFragment firstFragment = new EfunFirstFragment();
			EfunFragmentManager.startFragment(getActivity(), fragmentid, firstFragment);
		}
	}
	/**
	 * Each URL comes from EfunDynamicUrl with a string resource as fallback, and the advertising
	 * fallback becomes a built-in address when the resource is null or empty. "${platform}" in all
	 * three is replaced by the "efunAppPlatform" resource, and the user and privacy URLs are saved
	 * joined by "--" under "userUrl" in "EFUN.PROXY".
	 */
	private String[] getProxyUrl(){
		String currentPlatform = null;
		try {
			currentPlatform = EfunResourceUtil.findStringByName(getContext(), "efunAppPlatform");
		} catch (Exception e) {
		}
		String userURL= EfunDynamicUrl.getDynamicUrl(getActivity(), "useterms", EfunResourceUtil.findStringByName(getActivity(), "efun_user_protocol"));
		String privateURL= EfunDynamicUrl.getDynamicUrl(getActivity(), "privacypolicy", EfunResourceUtil.findStringByName(getActivity(), "efun_persion_protocol"));
		String defaultAdsUrl = EfunResourceUtil.findStringByName(getActivity(), "efun_ads_protocol");
		if (defaultAdsUrl==null||"".equals(defaultAdsUrl)) {
			defaultAdsUrl = "https://download.example/policy/all/newAdvertising.html";
		}
		String adsUrl = EfunDynamicUrl.getDynamicUrl(getActivity(), "advertising", defaultAdsUrl);
		userURL = userURL.replace("${platform}", currentPlatform);
		privateURL = privateURL.replace("${platform}", currentPlatform);
		adsUrl = adsUrl.replace("${platform}", currentPlatform);
		Log.i("efun", "用户协议:"+userURL);
		Log.i("efun", "隐私协议:"+privateURL);
		Log.i("efun", "广告协议:"+adsUrl);
		EfunDatabase.saveSimpleInfo(getActivity(), "EFUN.PROXY", "userUrl", userURL+"--"+privateURL);
		return new String[]{userURL,privateURL,adsUrl};
	}
	
}
