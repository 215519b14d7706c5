/*
 * Shows a URL in a full-screen web view under a title bar and returns to the page that opened it.
 * onAttach takes the screen size and the "proxy_url" and "proxy_from" arguments; init builds the
 * layout from them, and onCreateView returns it. Back and the title's back button both rebuild the
 * source page with the same arguments bundle. onDestroy stops the web view from loading.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunViewTitle;
import com.talnora.krui.view.EfunWebView;

public class EfunProxyUrlFragment extends EfunBaseFragment {

	/**
	 * Only height has an explicit initializer, but both fields start at 0 and are set in onAttach
	 * before init runs.
	 */
	private int width, height = 0;
	private String url;
	/**
	 * 0 means opened from the first proxy page and 1 from EfunProxyFragment; a missing
	 * "proxy_from" also reads as 0.
	 */
	private int from = 0;
	EfunWebView webView;
	Bundle bundle;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//obtain the screen size
		int[] sreen = EfunViewConstant.getSreen(getActivity());
		width = sreen[0];
		height = sreen[1];
		// Get the URL and the page it was opened from
		bundle = getArguments();
		url = bundle.getString("proxy_url");
		from = bundle.getInt("proxy_from");

	}
	
	public View init(){
		//Root layout
		LinearLayout ll = new LinearLayout(getActivity());
		LinearLayout.LayoutParams bodyLp = new LinearLayout.LayoutParams(width, height);
		ll.setLayoutParams(bodyLp);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		Drawable background = EfunViewConstant.getBitmapDrawable(getActivity(), EfunResourceUtil.findDrawableIdByName(getActivity(), "efun_kr_loginbg"));		
		ll.setBackgroundDrawable(background);
		
		//Header Title
		EfunViewTitle evt = new EfunViewTitle(getActivity(), width);
		evt.init(true, false);
		evt.setClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPress();
			}
		},null);
		ll.addView(evt);
		
		//Spacing below the web view
		int separationSpace = (int) (evt.getHeightByEfun() * 0.2962963f);
		
		
		//WebView display
		int whwidth = (int) (width*0.85F);
		webView = new EfunWebView(getActivity(), whwidth);
		LinearLayout.LayoutParams etLayoutParams = webView.init(0.37239867f, url);
		// The margin is set on the params returned by init and takes effect when addView uses the
		// view's own layout params.
		etLayoutParams.bottomMargin = separationSpace;
		ll.addView(webView);
		 
		
		return ll;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return init();
	}
	
	/**
	 * Returns to the page this one was opened from.
	 */
	@Override
	public void onBackPress() {
		super.onBackPress();
		EfunBaseFragment fragment;
		if(0 == from){
			//from the first page
			fragment = new EfunFirstProxyFragment();
		}else{
			//from login
			fragment = new EfunProxyFragment();
		}
		
		// Passes back the same arguments bundle, so proxy_url, proxy_from and any other values
		// reach the rebuilt page.
		EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), fragment, bundle);
		
	}
	
	/**
	 * Lifecycle, when you leave the page, stop loading the webView.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(webView != null){
			
			// Both Exception and Error are caught and logged, so a failure while stopping the load
			// does not escape onDestroy.
			try {
				webView.stopLoad();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("efun", "Exception :" + e.getMessage());
			}catch (Error e) {
				e.printStackTrace();
				Log.e("efun", "Error :" + e.getMessage());
			}
		}
	}



}
