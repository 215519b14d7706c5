/*
 * Stand-in for the Google sign-in adapter's com.googleplus.BaseGooglePluseSignInActivity: a
 * sign-in service is not rebuilt. The screen finishes at once, signed in as the account that a
 * test or the example set with setSignedInAccountId (its id in the "id" extra), or failed when
 * none is set.
 */
package com.googleplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class BaseGooglePluseSignInActivity extends Activity {

    private static String accountId;

    /** The Google account that signs in from now on; null signs in none. */
    public static void setSignedInAccountId(String id) {
        accountId = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (accountId == null) {
            setResult(GooglePlusUtils.ERROR_GOOGLEPLUSE_SIGNIN_FAILED);
        } else {
            setResult(GooglePlusUtils.MESSAGE_GOOGLEPLUSE_SUCCESSED, new Intent().putExtra("id", accountId));
        }
        finish();
    }
}
