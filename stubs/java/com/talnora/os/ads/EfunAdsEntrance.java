/*
 * Stand-in for the SDK's ads entrance (com.talnora.os.ads.EfunAdsEntrance): an ad service is not
 * rebuilt here, so it only logs what it is handed, under the tag "EfunAdsEntrance".
 */
package com.talnora.os.ads;

import android.content.Context;
import android.util.Log;

public class EfunAdsEntrance {

    private static final String TAG = "EfunAdsEntrance";
    private static final EfunAdsEntrance INSTANCE = new EfunAdsEntrance();

    public static EfunAdsEntrance getInstance(Context context) {
        return INSTANCE;
    }

    public void efunFbLogRegistrationEvent(Context context, String method) {
        Log.i(TAG, "facebook registration event " + method);
    }
}
