/*
 * Stand-in for the SDK's IGAW Adpopcorn adapter (com.talnora.kr.adsutil.thirdads.PopcornUtil): an ad or analytics
 * service is not rebuilt here, so it only logs what it is handed, under the tag "PopcornUtil".
 */
package com.talnora.kr.adsutil.thirdads;

import android.content.Context;
import android.util.Log;

public class PopcornUtil {

    private static final String TAG = "PopcornUtil";

    public static void onCreateAdpopcorn(Context context) {
        Log.i(TAG, "onCreate");
    }

    public static void onResumeAdpopcorn(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPauseAdpopcorn() {
        Log.i(TAG, "onPause");
    }
}
