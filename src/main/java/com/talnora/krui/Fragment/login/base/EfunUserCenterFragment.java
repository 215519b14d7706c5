/*
 * Builds the user-center screen. It makes a background RelativeLayout, sized in onAttach to a
 * 707:753 box that fits the screen, and fills it with an anonymous EfunJifenView whose click
 * callbacks route to logout, customer service, the forum, the platform page, phone binding and
 * account binding. onCreateView builds the layout and starts a thread that, after 500 ms, posts to
 * a main-looper handler. That handler loads the account message (except for the "EFUN" login type)
 * and then the avatar. Each onResume fetches a JifenBean that fills the address fields, audit
 * flags and section visibility, and may then request notice counts; until it returns, the address
 * fields are unset and clicks fall into their empty-address branches.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.async.JifenGetBitmapByUrl;
import com.talnora.krui.Fragment.login.base.async.JifenGetFunctionBtn;
import com.talnora.krui.Fragment.login.base.async.JifenGetImageurl;
import com.talnora.krui.Fragment.login.base.async.JifenGetNoticeState;
import com.talnora.krui.Fragment.login.base.async.JifenGetUserAccount;
import com.talnora.krui.Fragment.login.base.bean.JifenBean;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunJifenView;
import com.talnora.platform.login.comm.bean.LoginParameters;

public class EfunUserCenterFragment extends EfunBaseFragment{
	
	private FragmentActivity activity;
	/**
	 * After onAttach these hold the largest 707:753 box that fits the screen, not the raw screen
	 * size.
	 */
	private int width,height;/*界面的尺寸*/
	RelativeLayout bodyLayout;/*背景图片*/
	private EfunJifenView view;/*内容视图*/
	private String addressPingtai;/*平台地址*/
	private String addressLuntan;/*论坛地址*/
	private String addressKefu;/*客服地址*/
    private String addressBindPhone;
	private String errorMessage;/*错误提示信息*/
	private boolean audited_pingtai = false;/*平台隐藏工具栏*/
	private boolean audited_cafe = false;/*社区隐藏工具栏*/
	private boolean audited_service = false;/*客服隐藏工具栏*/
	/**
	 * Static, so every instance shares it, and each attach overwrites it with the resource value.
	 */
	private static String gameCode = "";/*游戏标识*/
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	this.activity = (FragmentActivity)activity;
    	int[] sreen = EfunViewConstant.getSreen(getActivity());
    	width = sreen[0];
    	height = sreen[1];
    	/*按707:753的比例适配屏幕*/
    	float ratio = (float)width/height;
    	if(ratio > 0.938911f){
    		width = (int)(height*707f/753);
    	}else{
    		height = (int)(width*753f/707);
    	}
    	Log.i("efun", "view  "+width +"  "+height);
    	gameCode = EfunResourceUtil.findStringByName(getActivity(),"efunGameCode");
		EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_TYPE"));
		
    }
    
    
    /**
     * The view must exist before the three init calls, because each of them returns 0 or does
     * nothing while view is null. The body gets whatever height the top and bottom parts leave.
     */
    public View init(){
    	bodyLayout = new RelativeLayout(getActivity());
		bodyLayout.setLayoutParams(new RelativeLayout.LayoutParams(width,height));/*创建背景图片*/
		bodyLayout.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getActivity(), EfunResourceUtil.findDrawableIdByName(getActivity(), "efun_kr_center_bg")));
		bodyLayout.setClickable(false);
		
		EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_TYPE"));
		
		view = new EfunJifenView() {
			// Tells the game callback about the logout first, then finishes the host activity.
			public void logoutClick() {
				EfunRestarGameCallback.getInstands().getRestarGame().afterLogout();//调退出
				getActivity().finish();
			}
			public void kefuClick() {
				startKefu();
			}
			public void cafeClick() {
				if(getActivity() != null){
					EfunRestarGameCallback.getInstands().getRestarGame().cafeOpen(getActivity(),addressLuntan);//调原生
				}
			}
			// Nulling view here makes the async callbacks below, which all check view != null,
			// stop touching a destroyed view.
			public void closeView() {
				if(view != null){
					view.destroyView();
					view = null;
				}
				getActivity().finish();
			}
			public void pingtaiClick() {
				startPingtai();
			}
            public void bindPhoneClick(){
                if(getActivity() != null){
                    EfunRestarGameCallback.getInstands().getRestarGame().bindPhone(getActivity(),addressBindPhone);//调原生
                }
            }
			public void bindAccountClick() {
                bindAccount();
			}
		};
		int top = initTop(width, bodyLayout);
		int buttom = initButtom(width, bodyLayout);
		initBody(width, height-top-buttom,top, buttom, bodyLayout);
    	return bodyLayout;
    }
    
    /**
     * Runs on the main thread. The context check skips loading when the fragment has already been
     * detached by the time the delayed message arrives.
     */
    private  Handler handler = new Handler(Looper.getMainLooper()){
    	@Override
    	public void handleMessage(Message msg) {
    		if(EfunUserCenterFragment.this.getContext() != null)
    			loadImage();
    	}
    };
    
    private void loadImage(){
    	String tmpLoginType = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(EfunUserCenterFragment.this.getContext(), "Efun.db", "LOGIN_TYPE"));
        // For login types other than "EFUN", the account is fetched and shown first and the avatar
        // is loaded afterwards from inside that callback. For "EFUN" the avatar is loaded
        // directly.
        if(!"EFUN".equals(tmpLoginType)){
        	new JifenGetUserAccount(EfunUserCenterFragment.this.getContext()){
        		public void getUserAccount(String loginType,String userAccount) {
        			Log.i("efun", "loginType:" +loginType+ "  "+userAccount);
        			if(view != null ){
        				if(EfunUserCenterFragment.this.getContext() == null)return ;
        				view.reflushUserMessageInAre(EfunUserCenterFragment.this.getContext(),loginType, userAccount,width,bodyLayout);
        			}
        			loadImageUrl();
        		};
        	}.startRequst();
        }else {
        	if(EfunUserCenterFragment.this.getContext() != null)
        		loadImageUrl();
		}
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// init() below runs synchronously, so the layout and view already exist when this message
		// is handled 500 ms later. An interrupt during the sleep is swallowed, and then no message
		// is sent.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(500);
					handler.sendMessage(handler.obtainMessage());
				} catch (Exception e) {}
			}
		}).start();
		return init();
	}
	
	/**
	 * 加载用户头像
	 */
	private void loadImageUrl(){
		// Two chained requests: first the avatar URL, then the bitmap at that URL. A null bitmap,
		// a missing view or a lost context leaves the current icon unchanged.
		new JifenGetImageurl(this.getContext()){
			public void getUserImageurl(String strUrl){
				new JifenGetBitmapByUrl(EfunUserCenterFragment.this.getContext()){
					/**
					 * 获取图片后回调
					 */
					public void resultBitmap(BitmapDrawable bitmapDrawable) {
						if(bitmapDrawable!=null){
							if(view != null && EfunUserCenterFragment.this.getContext() != null){
								view.reflushIcon(bitmapDrawable);
							}
						}
					}
				}.loadUrlToBitmap(strUrl);
			}
		}.startRequst();
	}
    /**
     * 获取控制显示的bean
     */
    @Override
	public void onResume() {
		super.onResume();
		Log.i("efun", "onResume");
    	// Runs on every resume, so the addresses, audit flags and visibility are refreshed and
    	// overwritten each time the screen returns to the foreground.
    	new JifenGetFunctionBtn(getContext()){
    		public void resultFunctionBtn(final JifenBean jifenbean) {
    			if(EfunUserCenterFragment.this.getContext() != null){
    				addressBindPhone = jifenbean.getAddressBindPhone();
    				addressKefu = jifenbean.getAddressKefu();
    				addressLuntan = jifenbean.getAddressCafe();
    				addressPingtai = jifenbean.getAddressPingtai();
    				audited_cafe = jifenbean.isAudited_cafe();
    				audited_pingtai = jifenbean.isAudited_pingtai();
    				audited_service = jifenbean.isAudited_service();
    				reflushUserMessage(jifenbean.getVisibilitys());
                    // Notice counts are requested only when the platform address is non-empty.
                    if(addressPingtai != null && !"".equals(addressPingtai)){
                        new JifenGetNoticeState(getActivity()){
                            @Override
                            public void noticeState(boolean spkefu, int unreadCount, int messageCount) {
                                // The bind-phone badge shows only when both the bean flag and
                                // spkefu are true. Hidden sections get a zero count: with kefu
                                // hidden and unreadCount 3, the view receives 0.
                                if(view != null )view.
                                reflushNotice(jifenbean.isBindPhoneVisiable() && spkefu, 
                                		!jifenbean.isKefuVisiable() ?
                                				0 :unreadCount,
                                				!jifenbean.isCafeVisiable() ?
                                						0 :
                                				messageCount);
                            }
                        }.startGetNoticeState();
                    }
    			}
    		};
    	}.startRequest();
    }
    
    @Override
    public void onBackPress() {
    	super.onBackPress();
		// Unlike closeView, this destroys the view but keeps the reference, then lets
		// EfunFragmentManager finish the activity.
		if(view != null) {
			view.destroyView();
		}
		EfunFragmentManager.finish(getActivity());
    }
    
    private int initTop(final int width,final RelativeLayout bodyLayout){
    	if(view == null)
    		return 0;
    	return view.initTop(getContext(),width,bodyLayout,true);
    }
    
    private int initButtom(final int width,final RelativeLayout bodyLayout){
    	if(view == null) 
			return 0;
		return view.initBottom(getContext(),width, bodyLayout);
    }
    
    private void initBody(final int width,final int height,final int top,final int buttom,final RelativeLayout bodyLayout){
    	if(view != null){
    		view.initBody(getContext(),width, height,top,buttom,bodyLayout);
    	}
    }
    /**刷新各种图片是否可见*
     * 
     * */
    private void reflushUserMessage(final int[] visibilitys){
    	if(view != null){
    		// visibilitys must hold at least four entries, or the log line throws before the view
    		// is refreshed.
    		Log.e("efun", "结果为:"+visibilitys[0] +visibilitys[1] +visibilitys[2] +visibilitys[3]);
    		view.reflushBody(visibilitys);
    	}
    }
    /**
     * 提供给调用层的显示我的信息的接口
     * 设置头像
     */
    public void setIconInfo(BitmapDrawable drawable){
    	if(view != null){
    		view.reflushIcon(drawable);
    	}
    }
    /**
     * 跳转论坛
     */
    private void startLuntan(){
    	// An empty forum address only shows errorMessage, and only when that message is non-empty.
    	if(EfunStringUtil.isEmpty(addressLuntan)){
    		if(errorMessage != null && !errorMessage.equals("")){
    			Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    		}
    	}else{
    			try {
					Intent intent = new Intent();
					intent.setClass(getActivity(), EfunBindPhoneNumberActivity.class);
					// The fragment's own arguments bundle is modified in place and passed as
					// extras. Any exception while launching, including a null bundle, is caught
					// and ignored.
					Bundle bundle = getArguments();
					bundle.putString("otherURL", addressLuntan);
					bundle.putBoolean("audited", audited_cafe);
					intent.putExtras(bundle);
					startActivity(intent);
				} catch (Exception e) {
				
				}
    	}
    }
    /**
     * 跳转平台
     */
    private void startPingtai(){
    	if(addressPingtai == null || addressPingtai.equals("")){
    		if(errorMessage != null && !errorMessage.equals("")){
    			Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    		}
    	}else{
			// Without login parameters the unsigned address is still opened; the error is only
			// logged.
			LoginParameters lp = EfunRestarGameCallback.getUser(getActivity());
			String url = addressPingtai;
			if(lp != null){
				// The login parameters are appended only when the address already has a query
				// string, to a copy, so each click opens the address with one set of them.
				if(addressPingtai.contains("?"))
	    			url = addressPingtai+"&uid="+lp.getUserId()+"&sign="+lp.getSign()+"&timestamp="+lp.getTimestamp()+"&gameCode="+EfunResourceUtil.findStringByName(getActivity(),"efunGameCode");
			}else {
				Log.e("efunLog", "在进入个人中心界面之前，亲先登录");
			}
			try {	
				CustomTabsIntent.Builder builder=new CustomTabsIntent.Builder();
			    CustomTabsIntent customTabsIntent=builder.build();
			    // Opens the page in a Custom Tab rather than in EfunBindPhoneNumberActivity. Any launch
			    // failure is swallowed, so the click may have no visible effect.
			    customTabsIntent.launchUrl(activity,Uri.parse(url));
			} catch (Exception e) {
			}
    	}
    }
    /**
     * 跳转客服
     */
    private void startKefu() {
    	// Same empty-address rule as the forum: a toast appears only when errorMessage is
    	// non-empty.
    	if(addressKefu == null || addressKefu.equals("")){
    		if(errorMessage != null && !errorMessage.equals("")){
    			Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
     		}
    	}else {
			Intent intent = new Intent();
			intent.setClass(getActivity(), EfunBindPhoneNumberActivity.class);
			// otherURL is set to empty so the target activity gets only the customer-service
			// address under "url". The same arguments bundle is modified and then passed.
			Bundle bundle = getArguments();
			bundle.putString("otherURL", "");
			bundle.putString("url", addressKefu);
			bundle.putBoolean("audited", audited_service);
			intent.putExtras(getArguments());
			startActivity(intent);
		}
	}
    
    /**
     * 跳转到新窗体，进行账号的绑定
     */
    private void bindAccount(){
    	// The "bind" type tells EfunProxyFragment which flow to run. The fragment is placed in the
    	// container whose id is looked up by the name "fragmentid".
    	Bundle bundle = new Bundle();
		bundle.putString("type", "bind");
		EfunProxyFragment  efunProxyFragment = new EfunProxyFragment();
		EfunFragmentManager.startFragment(activity, EfunResourceUtil.findViewIdByName(getActivity(),"fragmentid"), efunProxyFragment, bundle);
    }
}
