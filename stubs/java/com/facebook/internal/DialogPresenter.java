/*
 * Stand-in for the Facebook SDK's com.facebook.internal.DialogPresenter: no Facebook app is
 * installed here, so no native dialog can be presented.
 */
package com.facebook.internal;

import com.facebook.share.internal.ShareDialogFeature;

public class DialogPresenter {

    public static boolean canPresentNativeDialogWithFeature(ShareDialogFeature feature) {
        return false;
    }
}
