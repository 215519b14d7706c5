/*
 * Hosts the fragment container for the login and user-center screens and chooses the first
 * fragment from the "type" extra of the launching Intent. onCreate sizes the container to the
 * screen and wires two tap listeners, and onNewIntent repeats the same fragment choice for later
 * Intents without redoing the layout. The type field holds the latest type, and the tap-outside
 * listener reads it to decide whether the screen may be closed. Permission and activity results go
 * first to the fragment EfunFragmentManager reports as current. Back closes the Activity and
 * reports code "1101" only when no fragment handles it.
 */
package com.talnora.krui.Fragment.login.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.CallBackServer;

@SuppressLint("NewApi")
public class EfunMainActivity extends FragmentActivity {

	private EfunBaseFragment subjectList;
	/**
	 * Starts as "" and is replaced only by a non-empty "type" extra, so without one a tap outside
	 * the content closes the screen.
	 */
	private String type = "";

	// -----------------------------------------------------------------
	/**
	 * onCreate of super class FragmentActivity.
	 * 1. Get the type passed in the Intent.
	 * 2. Start the Fragment matching that type.
	 */
    @Override
	public void onCreate(final Bundle savedInstanceState) {
    	
    	// Registered before super.onCreate and again in onSaveInstanceState, so
    	// EfunRestarGameCallback holds this instance after a restore.
    	EfunRestarGameCallback.setContext(this);
    	
		super.onCreate(savedInstanceState);
		// The layout and the container id below are looked up by resource name at runtime, not
		// through R constants.
		setContentView(EfunResourceUtil.findLayoutIdByName(EfunMainActivity.this, "efun_fragment"));
		
		
		// Index 0 is the width and index 1 the height; both are applied to the container further
		// down.
		int[] sreen = EfunViewConstant.getSreen(this);
		int id = EfunResourceUtil.findViewIdByName(this, "fragmentid");
		View view = findViewById(id);
		// The container's parent is the area around the content, which acts as the tap-to-close
		// zone.
		View viewParent = (View) view.getParent();

		 
		// Makes the parent take touches even where it has no click handling of its own.
		viewParent.setClickable(true);
		
		// Tapping outside the content closes the page, except during login
		viewParent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
 
				// The field is read at tap time, so a type set later by onNewIntent changes the
				// rule: "social" closes the screen, while "login" keeps it open.
				if(null != type && !type.equals("login") && !type.equals("changeLogin")){
					EfunFragmentManager.finish(EfunMainActivity.this);
				}
 
			}
		});
		
		 
		// Tapping the content hides the soft keyboard
		LinearLayout lineaoutParent = (LinearLayout)findViewById(id);
		// Giving the container a listener makes it clickable, so taps inside it are consumed here
		// and never reach the parent's close listener.
		lineaoutParent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 try {               
		           InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);      
		           // When nothing has focus getCurrentFocus returns null, and the catch below
		           // swallows the resulting exception.
		           im.hideSoftInputFromWindow(EfunMainActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
				}
			}
		});
		
		LinearLayout linLayout = (LinearLayout)findViewById(id);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(sreen[0], sreen[1]);
		// For example, a 1080x1920 result from getSreen gives the container those exact pixel
		// sizes.
		linLayout.setLayoutParams(layoutParams);
	  
		// With the Intent to get to the Activity Type subject.
		Bundle bundle = getIntent().getExtras();
		// A missing bundle, a missing type or an empty type all fall through to the welcome
		// fragment.
		if (bundle!= null && null != bundle.getString("type") && !bundle.getString("type").equals("")) {
			type = bundle.getString("type");
			if(type.equals("login")){
				EfunFirstProxyFragment firstProxyFragment = new EfunFirstProxyFragment();
				EfunFragmentManager.startFragment(this, id, firstProxyFragment);
				
			
			}else if(type.equals("changeLogin")){
				// changeLogin gets a fresh Bundle holding only the type, so no other Intent extras
				// reach that fragment.
				EfunChangeLoginFragment changeLoginFragment = new EfunChangeLoginFragment();
				Bundle changeLoginBundle = new Bundle();
				changeLoginBundle.putString("type", type);
				EfunFragmentManager.startFragment(this, id, changeLoginFragment, changeLoginBundle);
			}else if(type.equals("social")){
				// show social view
				EfunSocialFragment socialFragment = new EfunSocialFragment();
				// The social fragment gets every extra of the Intent as its arguments.
				Bundle bd = getIntent().getExtras();
				EfunFragmentManager.startFragment(this, id, socialFragment, bd);
			}else{
				// Any type other than login, changeLogin or social opens the user center, with the
				// type written into the bundle it receives.
				EfunUserCenterFragment userCenterFragment = new EfunUserCenterFragment();
				Bundle bd = getIntent().getExtras();
				bd.putString("type", type);
				EfunFragmentManager.startFragment(this, id, userCenterFragment, bd);
			}
						
		}else{
			//if first login, show welcome frag
			EfunFirstFragment firstFragment = new EfunFirstFragment();
			EfunFragmentManager.startFragment(this, id, firstFragment);
		}
		
		
	}
    
    
 
    /**
     * Uses the same type-to-fragment mapping as onCreate; if the new Intent has no type, the field
     * keeps its earlier value while the welcome fragment is shown.
     */
    @Override
	public void onNewIntent(final Intent intent) {

    	super.onNewIntent(intent);
    	int id = EfunResourceUtil.findViewIdByName(this, "fragmentid");
    	// Start the Fragment matching the type of the new Intent.
		Bundle bundle = intent.getExtras();
		if (bundle!= null && null != bundle.getString("type") && !bundle.getString("type").equals("")) {
			type = bundle.getString("type");
			if(type.equals("login")){
				EfunFirstProxyFragment firstProxyFragment = new EfunFirstProxyFragment();
				EfunFragmentManager.startFragment(this, id, firstProxyFragment);
				
			
			}else if(type.equals("changeLogin")){
				EfunChangeLoginFragment changeLoginFragment = new EfunChangeLoginFragment();
				Bundle changeLoginBundle = new Bundle();
				changeLoginBundle.putString("type", type);
				EfunFragmentManager.startFragment(this, id, changeLoginFragment, changeLoginBundle);
			}else if(type.equals("social")){
				// show social view
				EfunSocialFragment socialFragment = new EfunSocialFragment();
				Bundle bd = intent.getExtras();
				EfunFragmentManager.startFragment(this, id, socialFragment, bd);
			}else{
				EfunUserCenterFragment userCenterFragment = new EfunUserCenterFragment();
				Bundle bd = intent.getExtras();
				bd.putString("type", type);
				EfunFragmentManager.startFragment(this, id, userCenterFragment, bd);
			}
						
		}else{
			//if first login, show welcome frag
			EfunFirstFragment firstFragment = new EfunFirstFragment();
			EfunFragmentManager.startFragment(this, id, firstFragment);
		}
    	
    }

	// ----------------------------------------------------------------------
    /**
     * If no Fragment handles the Back key, reports code 1101 to the login listener
     * and finishes the Activity.
     */
    @Override
    public void onBackPressed() {

       //查看当前Activity中的Fragment是否存在back键同样执行的 release该activity
    	if(!EfunFragmentManager.hasBack() ) {
    		// Only reached when no fragment consumed Back; the listener receives code "1101"
    		// before the Activity finishes.
    		LoginParameters loginParameters = new LoginParameters();
   		 loginParameters.setCode("1101");
   		 if(CallBackServer.getInstance(EfunMainActivity.this).getOnEfunLoginListener() != null){
   			 CallBackServer.getInstance(EfunMainActivity.this).getOnEfunLoginListener().onFinishLoginProcess(loginParameters);
   		 }
    		// Runs whether or not a login listener is registered.
    		finish();
       }
    }
    
    /**
     * Forwards the permission request result to the current Fragment.
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    	
    	// The current fragment sees the result before the Activity's own handling.
    	EfunBaseFragment pointFragment = EfunFragmentManager.getPointFragment();
    	if (pointFragment != null) {
    		pointFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	 
    	// Same forwarding order as for permission results.
    	EfunBaseFragment pointFragment = EfunFragmentManager.getPointFragment();
    	if (pointFragment != null) {
    		pointFragment.onActivityResult(requestCode, resultCode, data);
		}
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    
    /**
     * Keeps this Activity registered as the restart context when its state is saved.
     */
    @Override
    public void onSaveInstanceState(final Bundle bundle) {
    	super.onSaveInstanceState(bundle);
    	EfunRestarGameCallback.setContext(this);
    } 
    
}
