package com.talnora.kr.adsutil.thirdads.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * 韩国广告加载帮助类
 */

public class KrAdsHelper {
    private static final String tag = "efunKrAdsHelper";
    //Save the time of the user's first app login, and use the time to calculate the day
    private static final String KR_APPSTARTLOGIN_TIME = "kr_appstartlogin_time";
    //A flag that the user has returned the next day
    private static final String KR_NEXTDAYLOGIN = "kr_nextdaylogin";

    /**
     * 是否加载igaw广告
     */
    public static boolean isIgaw(Context context) {
        // Only the exact lowercase string "true" turns this on. "TRUE", a missing resource or null
        // all turn it off, because equals is called on the literal.
        if ("true".equals(EfunResourceUtil.findStringByName(context, "ADS_IGAW"))) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 是否加载tnk广告
     */
    public static boolean isTnk(Context context) {
        if ("true".equals(EfunResourceUtil.findStringByName(context, "ADS_TNKAD"))) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 是否加载cashlide广告
     */
    public static boolean isCashlide(Context context) {
        if ("true".equals(EfunResourceUtil.findStringByName(context, "ADS_CASHLIDE"))) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 是否加载appflyer广告
     */
    public static boolean isAppsflyer(Context context) {
        if ("true".equals(EfunResourceUtil.findStringByName(context, "ADS_APPFLYER"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否加载adjust广告（配置了efunAdjustAppToken即加载）
     */
    public static boolean isAdjust(Context context) {
        // Adjust is turned on by a non-empty app token, not by a "true" flag. TextUtils.isEmpty
        // treats null as empty, so a missing resource turns it off.
        if (TextUtils.isEmpty(EfunResourceUtil.findStringByName(context, "efunAdjustAppToken"))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否加载facebook广告
     */
    public static boolean isFacebook(Context context) {
        if ("true".equals(EfunResourceUtil.findStringByName(context, "ADS_FACEBOOK"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gets the number of whole days elapsed since the given time
     *
     * @param oldTime  历史时间
     */
    public static long getDayTime(Context context, long oldTime) {
        long curTime = System.currentTimeMillis();
        // Integer division drops the remainder, so this counts whole days elapsed. For example, 47
        // hours is 169,200,000 ms, and 169,200,000 / 86,400,000 = 1. An oldTime in the future
        // gives zero or a negative count.
        return (curTime - oldTime) / 24 / 60 / 60 / 1000;
    }

    /**
     * Gets the time when the app was started
     */
    public static long getAppStartTime(Context context) {
        return EfunDatabase.getSimpleLong(context, "Efun.db", KR_APPSTARTLOGIN_TIME);
    }

    /**
     * Saves the time the app is started
     */
    public static void setAppStartTime(Context context, long value) {
        EfunDatabase.saveSimpleInfo(context, "Efun.db", KR_APPSTARTLOGIN_TIME, value);
    }

    /**
     * Gets the mark of the user's logon the next day
     */
    public static boolean getNextDayLoginState(Context context) {
        return EfunDatabase.getSimpleBoolean(context, "Efun.db", KR_NEXTDAYLOGIN);
    }

    /**
     * Set the flag that the user has logged in the next day
     */
    public static void setNextDayLoginState(Context context, boolean value) {
        EfunDatabase.saveSimpleInfo(context, "Efun.db", KR_NEXTDAYLOGIN, value);
    }


    /**
     * Gets the time interval of the user's first use of the app
     */
    public static long getLoginDayTime(Context context) {
        long day = 0;
        //First, check if the application has been started for the first time
        long time = KrAdsHelper.getAppStartTime(context);
        // Zero or less means no start time has been saved. The first call stores the current time
        // and returns 0, so day counting starts from that first call.
        if (time <= 0) {
            KrAdsHelper.setAppStartTime(context, System.currentTimeMillis());
            EfunLogUtil.logI(tag, "addNextDayLoginEvent:set App start time");
        } else {
            // Later calls leave the stored start time unchanged, so the day count keeps growing
            // from the first call.
            EfunLogUtil.logI(tag, "addNextDayLoginEvent:time=" + time);
            //日期为当前日期减去开始是日期
            day = KrAdsHelper.getDayTime(context, time);
            EfunLogUtil.logI(tag, "addNextDayLoginEvent:The day is> " + day);
        }
        return day;
    }
}
