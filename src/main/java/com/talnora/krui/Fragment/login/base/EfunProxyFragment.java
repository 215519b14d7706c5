/*
 * The login-flow page that sits between the entry page and registration or login, built on
 * EfunFirstProxyFragment with isFirstProxy turned off. initValue reads the type and the "read"
 * flag from the arguments. Those two values decide where the page goes next. Forward goes to
 * registration, or back to login when "read" is set. readUrl opens EfunProxyUrlFragment with
 * proxy_from 1, so that page's Back returns here.
 */
package com.talnora.krui.Fragment.login.base;

import android.os.Bundle;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;

public class EfunProxyFragment extends EfunFirstProxyFragment {
	
	/**
	 * Set only when the arguments hold "read" as true, so it defaults to false.
	 */
	private boolean isRead = false;
	private String type;
	
	@Override
	public void forword() {

		if(view != null){
			view.destoryView();
		}
		
		if(isRead ){
			forwordBack(true);
		}else{
			Bundle b = getArguments();
			gotoRegisterFragment(b);
		}
	}

	/**
	 * Opens the given URL page; back returns to this page.
	 */
	@Override
	public void readUrl(String url, Bundle bundle) {
		
		if(bundle == null){
			bundle = new Bundle();
		}
		bundle.putString("proxy_url", url);
		// A proxy_from of 1 makes EfunProxyUrlFragment rebuild an EfunProxyFragment on Back
		// instead of the first proxy page.
		bundle.putInt("proxy_from", 1);
		
		EfunProxyUrlFragment proxyUrlFragment = new EfunProxyUrlFragment();
		EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), proxyUrlFragment, bundle);
		
	}

	@Override
	public void onBackPress() {
		super.onBackPress();
		if(view != null){
			view.destoryView();
		}
		
		if(isRead){
			forwordBack(false);	
		}else{
			Bundle bundle = getArguments();
			// The type comes from the arguments; "login" returns to login, "macBind" to the
			// change-login page, and anything else closes the Activity.
			if(type.equals("login")){
				/**
				 * Under normal login process
				 */
				gotoLoginFragment(bundle);
			}else if(type.equals("macBind")){
				
				gotoChangeLoginFragment(null);
			}else{
				getActivity().finish();
			}
		}
		
		
	}

	/**
	 * Initialize the operation: 
	 * reads the type and the read flag from the arguments.
	 */	
	@Override
	public void initValue() {
		// Marks this instance as the later proxy page rather than the first one.
		isFirstProxy = false;
		type = EfunFragmentManager.getBundleValueOfType(this);
		Bundle b = getArguments();
		if(b != null && b.getBoolean("read")){
			isRead = b.getBoolean("read");
		}
	}


	
	
	private void forwordBack(boolean isRead){
		Bundle bundle = getArguments();
		// Writes the flag into the fragment's own arguments bundle, which is then passed on to the
		// login fragment.
		bundle.putBoolean("read", isRead);
		gotoLoginFragment(bundle);
	}
	
	
	
	

}
