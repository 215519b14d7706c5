/*
 * Stand-in for the Google sign-in adapter's com.googleplus.GooglePlusUtils: the result codes of
 * its sign-in screen.
 */
package com.googleplus;

public class GooglePlusUtils {
    public static final int MESSAGE_GOOGLEPLUSE_SUCCESSED = 100;
    public static final int ERROR_GOOGLEPLUSE_SIGNIN_FAILED = 101;
    public static final int ERROR_GOOGLESERVICE_UNAVAILABLE = 102;
    public static final int ERROR_GOOGLEPLUSE_UNAUTHORIZED = 103;
}
