/*
 * Stand-in for the SDK's Firebase analytics adapter (com.talnora.kr.adsutil.thirdads.FirebaseUtil): an ad or analytics
 * service is not rebuilt here, so it only logs what it is handed, under the tag "FirebaseUtil".
 */
package com.talnora.kr.adsutil.thirdads;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseUtil {

    private static final String TAG = "FirebaseUtil";

    public static void trackingWithEvent(Context context, String parentEvent, String childEvent, String loginName,
            String serverCode, String roleId, String roleName, String roleLevel, Bundle bundle) {
        Log.i(TAG, "event " + parentEvent + "/" + childEvent + " user=" + loginName + " server=" + serverCode
                + " role=" + roleId + "/" + roleName + "/" + roleLevel + " extras=" + bundle);
    }
}
