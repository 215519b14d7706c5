/*
 * Stand-in for the cafe SDK's com.naver.glink.android.sdk.api.streaming.StreamingHomeResponse
 * (outside code, not in this repository): the streamer entries of the streaming home answer.
 */
package com.naver.glink.android.sdk.api.streaming;

public class StreamingHomeResponse {

    public static class Streamer {
        public int streamerId;
        public String nickName;
        public String profileImageUrl;
        public boolean live;
    }
}
