/*
 * Stand-in for the cafe SDK's com.naver.glink.android.sdk.ui.tabs.TabNavigator (outside code, not
 * in this repository), whose streamer page can't be had: it keeps which streamer was asked for.
 */
package com.naver.glink.android.sdk.ui.tabs;

import android.util.Log;

public class TabNavigator {

    private static int openedStreamerId = -1;

    public static void openStreamer(int streamerId, boolean fromPush) {
        Log.d("TabNavigator", "openStreamer " + streamerId);
        openedStreamerId = streamerId;
    }

    /** The streamer last asked for, -1 before any. */
    public static int getOpenedStreamerId() {
        return openedStreamerId;
    }
}
