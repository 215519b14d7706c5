/*
 * Fans ad and analytics events out to the SDK's own upload and to several third-party helpers,
 * starting each helper only when its KrAdsHelper check passes. A host activity is expected to call
 * onCreate, onResume and onPause from its matching lifecycle callbacks. onCreate checks the
 * manifest, starts AppsflyerUtil and FacebookUtil, reports a next-day or third-day login, and
 * reports a launch from a push notification. The trackEvent overloads send each event to
 * EfunAdsTrackUtil first and then to every enabled helper, and the overloads that take a Bundle
 * also send it to FirebaseUtil. The only state is the lazily created single instance.
 */
package com.talnora.kr.adsutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnora.check.AndroidManifestCheckHelper;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.kr.adsutil.thirdads.AdjustHelper;
import com.talnora.kr.adsutil.thirdads.AppsflyerUtil;
import com.talnora.kr.adsutil.thirdads.CashslideUtil;
import com.talnora.kr.adsutil.thirdads.EfunAdsTrackUtil;
import com.talnora.kr.adsutil.thirdads.FacebookUtil;
import com.talnora.kr.adsutil.thirdads.FirebaseUtil;
import com.talnora.kr.adsutil.thirdads.PopcornUtil;
import com.talnora.kr.adsutil.thirdads.TnkUtil;
import com.talnora.kr.adsutil.thirdads.utils.KrAdsHelper;

public class EfunKrAdsUtils {

	private static EfunKrAdsUtils krAdsUtils;

	public static EfunKrAdsUtils getInstance(){
		
		// The instance is created on first use and has no fields, so every caller shares only this
		// static reference.
		if(krAdsUtils==null){
			krAdsUtils=new EfunKrAdsUtils();
		}
		return krAdsUtils;
	}
	private EfunKrAdsUtils(){
		
	}

	/**
	 * CashslideUtil and TnkUtil are checked independently, so both start when both checks pass and
	 * neither starts when neither does.
	 */
	public void s2sResultRunOnlyOne(Context context){
		if(KrAdsHelper.isCashlide(context)){
			CashslideUtil.startAds(context);
		}
		if(KrAdsHelper.isTnk(context)){
			TnkUtil.startAds(context);
		}
	}
	
	public void onlyOnceForADS(Context context, Intent intent, int flags) {

	}
	
	public void s2sOnStopServic(Context context, Intent intent){
		
	}

	public void s2sOnDestroy(Context context){
		
	}
	
	public void s2sRunEvery(Context context,Intent intent,int flags){
	}
	public void onCreate(Context context, Bundle savedInstanceState){
		EfunLogUtil.logI("1.3.2 添加Adjust广告");
		
		EfunLogUtil.logI("efunkr ads onCreate");
		// 检查AndroidManifest配置
		AndroidManifestCheckHelper manifestCheckHelper = new AndroidManifestCheckHelper();
		// The manifest check runs before any helper is started in this method.
		manifestCheckHelper.checkAndroidManifest(context);
		
		if(KrAdsHelper.isAppsflyer(context)){
			AppsflyerUtil.startAds(context);
		}
		
		
		
		// Unlike the other helpers, a disabled FacebookUtil is logged as an error, which points at
		// the ADS_FACEBOOK setting.
		if(KrAdsHelper.isFacebook(context)){
			FacebookUtil.startAds(context);
		}else{
			EfunLogUtil.logE("没有启动facebook广告，请确认ADS_FACEBOOK设置!!");
		}
		
		
		
		/************************** 多日上报 start ***************************/
		long loginDayTime=KrAdsHelper.getLoginDayTime(context);
		// 次日登录
		String nextLoginEvent=null;
		// Because loginDayTime is a long, each window matches a single value. A value of 1 selects
		// next_day_login and 2 selects thirdday_login. A value of 0, or 3 and above, leaves
		// nextLoginEvent null, so nothing is reported.
		if(loginDayTime>=1&&loginDayTime<2){
			nextLoginEvent=EfunAdsTrackUtil.ADS_NEXT_DAY_LOGIN;
			EfunLogUtil.logI("efunKrAds", "当前为次日登陆");
		}else if(loginDayTime>=2&&loginDayTime<3){// 三日登录
			nextLoginEvent=EfunAdsTrackUtil.ADS_THIRD_DAY_LOGIN;
			EfunLogUtil.logI("efunKrAds", "当前为三日登陆");
		}
		// The multi-day event goes straight to the AppsflyerUtil, FacebookUtil and AdjustHelper
		// helpers rather than through trackEvent, so neither EfunAdsTrackUtil nor FirebaseUtil
		// receives it.
		if(!EfunStringUtil.isEmpty(nextLoginEvent)){
			if(KrAdsHelper.isAppsflyer(context)){
				EfunLogUtil.logI("efunKrAds", "appsFlyer多日上报");
				// The event name fills both the parent and the child event, and the user, server
				// and role fields are sent as empty strings.
				AppsflyerUtil.trackingWithEvent(context, nextLoginEvent, nextLoginEvent, "", "", "", "", "");
			}
			if(KrAdsHelper.isFacebook(context)){
				EfunLogUtil.logI("efunKrAds", "facebook多日上报");
				FacebookUtil.trackingWithEvent(context, nextLoginEvent, nextLoginEvent, "", "", "", "", "");
			}
			if(KrAdsHelper.isAdjust(context)){
				EfunLogUtil.logI("efunKrAds", "Ajust多日上报");
				AdjustHelper.trackingWithEvent(context, nextLoginEvent, nextLoginEvent, "", "", "", "", "");
			}
		}
		/**************************** 多日上报 end ****************************/
		
		
		
		if(KrAdsHelper.isIgaw(context)){
			// PopcornUtil gets the create call here and the resume and pause calls from onResume
			// and onPause, each behind the same isIgaw check.
			PopcornUtil.onCreateAdpopcorn(context);
		}
		
		// 由推送通知启动时上报
		Activity activity=(Activity)context;
		Intent intent=activity.getIntent();
		if(intent!=null){
			// When the launch intent has no PUSH_NOTIFICATION_START extra, the value defaults to
			// false and nothing is reported.
			boolean isStartFromPushNotification=intent.getBooleanExtra("PUSH_NOTIFICATION_START",false);
			if(isStartFromPushNotification){
				// Passing an Activity with a trailing null selects the Bundle overload, so this
				// event also reaches FirebaseUtil, with a null bundle.
				trackEvent(activity, EfunAdsTrackUtil.ADS_OPENED_FROM_PUSH_NOTIFICATION, EfunAdsTrackUtil.ADS_OPENED_FROM_PUSH_NOTIFICATION, "", "", "", "", "", null);
				
			}
		}
	}

	public void onResume(Context context){
		EfunLogUtil.logI("efunkr ads onResume");
		if(KrAdsHelper.isIgaw(context)){
			PopcornUtil.onResumeAdpopcorn(context);
		}
	}
	public void onPause(Context context){
		EfunLogUtil.logI("efunkr ads onPause");
		if(KrAdsHelper.isIgaw(context)){
			PopcornUtil.onPauseAdpopcorn();
		}
	}
	
	public void onStop(Context context){
		
	}
	
	public void onDestory(Context context){
	}
	
	/**
	 * The SDK's own upload is sent with no KrAdsHelper check. It returns as soon as its work is
	 * posted to the main thread, so the third-party calls below run without waiting for the
	 * upload.
	 */
	public void trackEvent(Activity activity,String parentEvent,String childEvent,String loginName,String serverCode,String roleId,String roleName,String roleLevel){
		
		// SDK 自己的上报
		EfunAdsTrackUtil.getInstance().efunUploadAds(activity, parentEvent, childEvent, loginName, serverCode, roleId, roleName, roleLevel);
		
		// 第三方在这里置入
		if(KrAdsHelper.isAppsflyer(activity)){
			AppsflyerUtil.trackingWithEvent(activity, parentEvent, childEvent, loginName, serverCode, roleId, roleName, roleLevel);
		}
		// 第三方在这里置入
		if(KrAdsHelper.isFacebook(activity)){
			FacebookUtil.trackingWithEvent(activity, parentEvent, childEvent, loginName, serverCode, roleId, roleName, roleLevel);
		}
		
		if(KrAdsHelper.isAdjust(activity)){
			AdjustHelper.trackingWithEvent(activity, parentEvent, childEvent, loginName, serverCode, roleId, roleName, roleLevel);
		}
	}
	
	/**
	 * Same order as the Activity overload, for callers that hold only a Context.
	 */
	public void trackEvent(Context context,String parentEvent,String childEvent,String loginName,String serverCode,String roleId,String roleName,String roleLevel){
		
		// SDK 自己的上报
		EfunAdsTrackUtil.getInstance().efunUploadAds(context, parentEvent, childEvent, loginName, serverCode, roleId, roleName, roleLevel);
		
		// 第三方在这里置入
		if(KrAdsHelper.isAppsflyer(context)){
			AppsflyerUtil.trackingWithEvent(context, parentEvent, childEvent, loginName, serverCode, roleId, roleName, roleLevel);
		}
		// 第三方在这里置入
		if(KrAdsHelper.isFacebook(context)){
			FacebookUtil.trackingWithEvent(context, parentEvent, childEvent, loginName, serverCode, roleId, roleName, roleLevel);
		}
		
		if(KrAdsHelper.isAdjust(context)){
			AdjustHelper.trackingWithEvent(context, parentEvent, childEvent, loginName, serverCode, roleId, roleName, roleLevel);
		}
	}
	
	/**
	 * Adds a FirebaseUtil report after the other helpers. FirebaseUtil is called without any
	 * KrAdsHelper check, and only FirebaseUtil receives the bundle.
	 */
	public void trackEvent(Activity activity,String parentEvent,String childEvent,String loginName,String serverCode,String roleId,String roleName,String roleLevel,Bundle bundle){
		
		// SDK 自己的上报
		EfunAdsTrackUtil.getInstance().efunUploadAds(activity, parentEvent, childEvent, loginName, serverCode, roleId, roleName, roleLevel);
		
		// 第三方在这里置入
		if(KrAdsHelper.isAppsflyer(activity)){
			AppsflyerUtil.trackingWithEvent(activity, parentEvent, childEvent, loginName, serverCode, roleId, roleName, roleLevel);
		}
		// 第三方在这里置入
		if(KrAdsHelper.isFacebook(activity)){
			FacebookUtil.trackingWithEvent(activity, parentEvent, childEvent, loginName, serverCode, roleId, roleName, roleLevel);
		}
		
		if(KrAdsHelper.isAdjust(activity)){
			AdjustHelper.trackingWithEvent(activity, parentEvent, childEvent, loginName, serverCode, roleId, roleName, roleLevel);
		}
		
		// google 上报
		FirebaseUtil.trackingWithEvent(activity, parentEvent, childEvent, loginName, serverCode, roleId, roleName, roleLevel, bundle);
	}
	
	/**
	 * Context counterpart of the Bundle overload, in the same order: own upload, then enabled
	 * helpers, then FirebaseUtil.
	 */
	public void trackEvent(Context context,String parentEvent,String childEvent,String loginName,String serverCode,String roleId,String roleName,String roleLevel,Bundle bundle){
		
		// SDK 自己的上报
		EfunAdsTrackUtil.getInstance().efunUploadAds(context, parentEvent, childEvent, loginName, serverCode, roleId, roleName, roleLevel);
		
		// 第三方在这里置入
		if(KrAdsHelper.isAppsflyer(context)){
			AppsflyerUtil.trackingWithEvent(context, parentEvent, childEvent, loginName, serverCode, roleId, roleName, roleLevel);
		}
		// 第三方在这里置入
		if(KrAdsHelper.isFacebook(context)){
			FacebookUtil.trackingWithEvent(context, parentEvent, childEvent, loginName, serverCode, roleId, roleName, roleLevel);
		}
		
		if(KrAdsHelper.isAdjust(context)){
			AdjustHelper.trackingWithEvent(context, parentEvent, childEvent, loginName, serverCode, roleId, roleName, roleLevel);
		}
		
		// google 上报
		FirebaseUtil.trackingWithEvent(context, parentEvent, childEvent, loginName, serverCode, roleId, roleName, roleLevel, bundle);
	}

	
}
