/*
 * Stand-in for the cafe SDK's com.naver.glink.android.sdk.internal.Logger (outside code, not in
 * this repository): writes to android.util.Log under the given tag.
 */
package com.naver.glink.android.sdk.internal;

import android.util.Log;

public class Logger {

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger create(String tag) {
        return new Logger(tag);
    }

    public void log(String message) {
        Log.d(tag, message);
    }

    public void logException(Exception e) {
        Log.e(tag, e.toString(), e);
    }
}
