/*
 * Stand-in for the cafe SDK's com.naver.glink.android.sdk.login.LoginHelper (outside code, not in
 * this repository): only the event type that the Kaleido connector subscribes to.
 */
package com.naver.glink.android.sdk.login;

public class LoginHelper {

    /** Posted on the bus when the cafe login changes. */
    public static class AuthEvent {
    }
}
