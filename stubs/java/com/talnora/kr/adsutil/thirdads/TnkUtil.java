/*
 * Stand-in for the SDK's Tnk adapter (com.talnora.kr.adsutil.thirdads.TnkUtil): an ad or analytics
 * service is not rebuilt here, so it only logs what it is handed, under the tag "TnkUtil".
 */
package com.talnora.kr.adsutil.thirdads;

import android.content.Context;
import android.util.Log;

public class TnkUtil {

    private static final String TAG = "TnkUtil";

    public static void startAds(Context context) {
        Log.i(TAG, "started");
    }
}
