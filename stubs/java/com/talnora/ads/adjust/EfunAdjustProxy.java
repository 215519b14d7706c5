/*
 * Stand-in for the SDK's Adjust proxy (com.talnora.ads.adjust.EfunAdjustProxy): an ad service is
 * not rebuilt here, so it only logs what it is handed, under the tag "EfunAdjustProxy".
 */
package com.talnora.ads.adjust;

import android.content.Context;
import android.util.Log;

public class EfunAdjustProxy {

    private static final String TAG = "EfunAdjustProxy";
    private static final EfunAdjustProxy INSTANCE = new EfunAdjustProxy();

    public static EfunAdjustProxy getInstance() {
        return INSTANCE;
    }

    public void addNextDayLoginEvent(Context context) {
        Log.i(TAG, "next day login event");
    }

    public void adjustEventTracking(Context context, String event) {
        Log.i(TAG, "event " + event);
    }
}
