/*
 * Stand-in for the SDK's push service (com.talnora.interfaces.feature.push.EfunPush): push is not
 * rebuilt here, so it only logs what it is handed, under the tag "EfunPush".
 */
package com.talnora.interfaces.feature.push;

import android.content.Context;
import android.util.Log;

import com.talnora.sdk.entrance.entity.EfunPushEntity;

public class EfunPush {

    private static final String TAG = "EfunPush";

    public void onLogin(Context context, EfunPushEntity entity) {
        Log.i(TAG, "login store=" + entity.getStore() + " userId=" + entity.getUserId());
    }
}
