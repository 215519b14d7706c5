/*
 * Stand-in for the SDK's Cashslide adapter (com.talnora.kr.adsutil.thirdads.CashslideUtil): an ad or analytics
 * service is not rebuilt here, so it only logs what it is handed, under the tag "CashslideUtil".
 */
package com.talnora.kr.adsutil.thirdads;

import android.content.Context;
import android.util.Log;

public class CashslideUtil {

    private static final String TAG = "CashslideUtil";

    public static void startAds(Context context) {
        Log.i(TAG, "started");
    }
}
