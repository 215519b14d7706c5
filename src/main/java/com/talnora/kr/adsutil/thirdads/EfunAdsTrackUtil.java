/*
 * Sends one ad event per call to the SDK's own server as an HTTP GET. efunUploadAds posts work to
 * the main thread, where it picks the preferred or spare ads host and builds the query from the
 * event, role and device fields. It then hands the URL to UploadRunnable on a new thread, which
 * performs the request and only logs the response. Nothing is retried or queued, and an event with
 * no configured host is dropped.
 */
package com.talnora.kr.adsutil.thirdads;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;

public class EfunAdsTrackUtil {

	/** 注册事件 */
	public static final String ADS_REGISTRATION = "registration";
	
	/** 新建角色：父事件 */
	public static final String ADS_PARENT_NEW_ROLE = "newRole";
	/** 登陆角色：子事件 */
	public static final String ADS_CHILD_LOGINROLE = "loginRole";
	/** 新建角色：子事件 */
	public static final String ADS_CHILD_CREATEDROLE = "createdRole";
	
	
	
	/** 角色：父事件 */
	public static final String ADS_PARENT_ROLE = "role";
	/** 升级角色：子事件 */
	public static final String ADS_CHILD_UPGRADEROLE = "upgradeRole";
	/** 退出角色：子事件 */
	public static final String ADS_CHILD_LOGOUTROLE  = "logoutRole";
	
	/** fb分享事件 */
	public static final String ADS_FB_SHARE = "fb_share";
	/** kakao分享事件 */
	public static final String ADS_KAKAO_SHARE = "kakao_share";
	
	/**多日登录上报事件**/
	public static final String  ADS_NEXT_DAY_LOGIN = "next_day_login";
	/**
	 * onCreate sends this when the login-day value is exactly 2, and sends ADS_NEXT_DAY_LOGIN when
	 * it is exactly 1.
	 */
	public static final String  ADS_THIRD_DAY_LOGIN = "thirdday_login";
	
	/**新手引导结束事件**/
	public static final String ADS_CHILD_FINISHGUIDE = "finishguide";
	
	
	
	/**通知启动事件**/
	public static final String ADS_OPENED_FROM_PUSH_NOTIFICATION = "af_opened_from_push_notification";

	/**
	 * Lazily created single instance; the object holds no per-call state.
	 */
	private static EfunAdsTrackUtil adsTrackUtil;
	private EfunAdsTrackUtil(){
		
	}
	
	public static EfunAdsTrackUtil getInstance(){
		
		if(adsTrackUtil==null){
			adsTrackUtil=new EfunAdsTrackUtil();
		}
		return adsTrackUtil;
	}
	
	
	/**
	 *  广告上报
	 * 
	 * @param context
	 * @param parentEvent 父上报事件
	 * @param childEvent  子上报事件
	 * @param userId  uid
	 * @param serverCode 区服
	 * @param roleId   角色id
	 * @param roleName 角色名
	 * @param level  角色等级
	 */
	public void efunUploadAds(final Context context,final String parentEvent ,final String childEvent,final String userId,final String serverCode,final String roleId,final String roleName,final String level) {
		// The body below runs later on the main thread, so callers on any thread return at once.
		// The request itself is moved to a new Thread, since Android forbids network access on the
		// main thread.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				Log.i("efun",
						"userId : "+userId+"  serverCode : "+serverCode+
								"  roleId : "+roleId+"  roleName : "+roleName+
								"  level : "+level+"  parentEvent : "+parentEvent+
								"  childEvent : "+childEvent);
				String gameCode = EfunResourceUtil.findStringByName(context, "efunGameCode");
				String url = EfunResConfiguration.getAdsPreferredUrl(context);
				// A null or empty preferred URL falls back to the spare URL. If the spare URL is
				// also null or empty, the event is logged and dropped.
				if (url == null || "".equals(url)) {
					url = EfunResConfiguration.getAdsSpareUrl(context);
					if (url == null || "".equals(url)) {
						Log.e("efun", "广告上报未找到域名");
						return;
					}
				}
				// Exactly one slash joins the host and the path: both "a/b/" and "a/b" become
				// "a/b/ads_events.shtml?1=1". The fixed "1=1" lets every field below begin with
				// "&".
				if (url.endsWith("/")) {
					url = url + "ads_events.shtml?1=1";
				} else {
					url = url + "/ads_events.shtml?1=1";
				}

				// Each field value is URL-encoded on its own, and a null becomes the text "null".
				StringBuilder param = new StringBuilder("");
				param.append("&type=efunsdk");
				param.append("&gameCode=").append(Uri.encode(gameCode));
				param.append("&serverCode=").append(Uri.encode(serverCode));
				param.append("&uid=").append(Uri.encode(userId));
				param.append("&roleId=").append(Uri.encode(roleId));
				param.append("&roleName=").append(Uri.encode(roleName));
				param.append("&parentEvent=").append(Uri.encode(parentEvent));
				param.append("&childEvent=").append(Uri.encode(childEvent));
				param.append("&roleLevel=").append(Uri.encode(level));
				param.append("&imei=").append(Uri.encode(EfunLocalUtil.getLocalImeiAddress(context)));
				param.append("&androidid=").append(Uri.encode(EfunLocalUtil.getLocalAndroidId(context)));
				param.append("&osVersion=").append(Uri.encode(Build.VERSION.SDK+""));
				param.append("&phoneModel=").append(Uri.encode(EfunLocalUtil.getDeviceType()));

				// The try covers only building the URL and starting the thread. A failure inside
				// the request happens on the new thread and is not caught here.
				try {
					url = url+param.toString();
					Log.i("efun", "广告数据上报链接:"+url);
					// Type 2 selects the ad-upload log message in UploadRunnable; a new thread is
					// started for every event.
					new Thread(new UploadRunnable(url,2)).start();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("efun", "上报广告数据:"+e.getMessage());
				}
			}
		});

	}
	/**
	 * Performs one blocking GET and logs the result. Type 0 uses the fb log label, and any other
	 * type uses the ad label.
	 */
	private class UploadRunnable implements Runnable{
		String url ;
		int type = 0;
		UploadRunnable(String url,int type){
			this.url = url;
			this.type = type;
		}
		@Override
		public void run() {
			String result = HttpRequest.get(url);
			if(type==0){
				Log.i("efun", "fb数据上报返回值:"+result);
			}else{
				Log.i("efun", "广告数据上报返回值"+result);
			}
		}

	}
}
