/*
 * Stand-in for the cafe SDK's com.naver.glink.android.sdk.ui.tabs.TabNavigator (outside code, not
 * in this repository), whose tabs are not here: it only logs the streamer asked for.
 */
package com.naver.glink.android.sdk.ui.tabs;

import android.util.Log;

public class TabNavigator {

    public static void openStreamer(int streamerId, boolean fromPush) {
        Log.d("TabNavigator", "openStreamer " + streamerId);
    }
}
