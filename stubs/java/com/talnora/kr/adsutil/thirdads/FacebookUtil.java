/*
 * Stand-in for the SDK's Facebook app events adapter (com.talnora.kr.adsutil.thirdads.FacebookUtil): an ad or analytics
 * service is not rebuilt here, so it only logs what it is handed, under the tag "FacebookUtil".
 */
package com.talnora.kr.adsutil.thirdads;

import android.content.Context;
import android.util.Log;

public class FacebookUtil {

    private static final String TAG = "FacebookUtil";

    public static void startAds(Context context) {
        Log.i(TAG, "started");
    }

    public static void trackingWithEvent(Context context, String parentEvent, String childEvent, String loginName,
            String serverCode, String roleId, String roleName, String roleLevel) {
        Log.i(TAG, "event " + parentEvent + "/" + childEvent + " user=" + loginName + " server=" + serverCode
                + " role=" + roleId + "/" + roleName + "/" + roleLevel);
    }
}
