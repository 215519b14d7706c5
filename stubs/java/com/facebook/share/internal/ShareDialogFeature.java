/*
 * Stand-in for the Facebook SDK's com.facebook.share.internal.ShareDialogFeature.
 */
package com.facebook.share.internal;

public enum ShareDialogFeature {
    SHARE_DIALOG
}
