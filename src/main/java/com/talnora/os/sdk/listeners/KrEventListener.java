/*
 * Reacts to account callbacks from the login UI. On login and on registration it reads the stored
 * login response and, if that parses, passes the user id and app platform to the push module. On
 * registration it also reports the sign-up to the ad and analytics channels the config turns on.
 * The error and bind callbacks do nothing.
 */
package com.talnora.os.sdk.listeners;

import android.content.Context;
import android.util.Log;

import com.talnora.ads.adjust.EfunAdjustProxy;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.interfaces.feature.push.EfunPush;
import com.talnora.interfaces.util.EfunConfigUtil;
import com.talnora.kr.adsutil.thirdads.EfunAdsTrackUtil;
import com.talnora.kr.adsutil.thirdads.FirebaseUtil;
import com.talnora.krui.callback.EfunLoginResultImpl;
import com.talnora.os.ads.EfunAdsEntrance;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.sdk.entrance.entity.EfunPushEntity;

public class KrEventListener implements EfunLoginResultImpl{

    private void efunLoginFirebase(Context context){
        //登录
        String loginResult = EfunLoginHelper.fetchLoginReponse(context);
        // When parsing gives null, nothing is sent to push and no error is raised.
        LoginParameters loginParameters = EfunLoginHelper.paresLoginResult(loginResult);
        if(loginParameters != null){
            //Firebase
            EfunPushEntity entity = new EfunPushEntity.BuildLogin()
                    .setStore(EfunResConfiguration.getAppPlatform(context))
                    .setUserId(loginParameters.getUserId() + "")
                    .build();
            EfunPush push = new EfunPush();
            push.onLogin(context, entity);
        }
    }
    @Override
    public void loginSuccess(Context context) {
        efunLoginFirebase(context);
        Log.i("efun", "事件监听回调  登陆成功");
    }

    @Override
    public void loginError(Context context) {

    }

    @Override
    public void registerSuccess(Context context) {
        // Registration reuses the login push step, so a new account is bound to push the same way
        // as a returning one.
        efunLoginFirebase(context);
        //渠道接入广告id存在，不需要统计fb事件
        if(!EfunConfigUtil.hasChannelAdverstingId(context)){
            //先执行fb注册事件
            if(EfunConfigUtil.isFbEvent(context)){
                EfunAdsEntrance.getInstance(context).efunFbLogRegistrationEvent(context, "efun");
            }
        }

        //接入了adjust
        if(EfunConfigUtil.isAdjust(context)){
            /*Adjust eventTrack*/
            EfunAdjustProxy.getInstance().addNextDayLoginEvent(context);
            // Adjust gets a next-day-login event and then a registration event, only when Adjust
            // is configured.
            EfunAdjustProxy.getInstance().adjustEventTracking(context,"registration");
        }

        //注册事件
        FirebaseUtil.trackingWithEvent(context, EfunAdsTrackUtil.ADS_REGISTRATION, EfunAdsTrackUtil.ADS_REGISTRATION, "", "", "", "", "", null);
        // The Firebase registration tracking above runs whatever the Facebook and Adjust switches
        // say.
        Log.i("efun", "事件监听回调  注册成功");
    }

    @Override
    public void registerError(Context context) {

    }

    @Override
    public void bindSuccess(Context context) {

    }

    @Override
    public void bindError(Context context) {

    }
}
