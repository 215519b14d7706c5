/*
 * Stand-in for Naver's Kaleido realtime-sync client (com.naver.kaleido), whose service can't be
 * had here: the Android context the client would run in.
 */
package com.naver.kaleido;

import android.app.Application;

public class AndroidContext {

    public AndroidContext(Application application) {
    }
}
