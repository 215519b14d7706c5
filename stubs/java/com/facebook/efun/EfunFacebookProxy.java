/*
 * Stand-in for the Facebook sign-in adapter (com.facebook.efun.EfunFacebookProxy): a sign-in
 * service is not rebuilt. It signs in only the account that a test or the example set with
 * setSignedInAccount, and otherwise answers failure.
 */
package com.facebook.efun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnora.core.db.EfunDatabase;

public class EfunFacebookProxy {

    private static String accountId;
    private static String businessId;

    /** The Facebook account that signs in from now on; null signs in none. */
    public static void setSignedInAccount(String userId, String businessIds) {
        accountId = userId;
        businessId = businessIds;
    }

    public interface EfunFbLoginCallBack {
        void onSuccess(User user);

        void onError(String error);

        void onCancel();
    }

    public interface EfunFbBusinessIdCallBack {
        void onSuccess(String businessId);

        void onError();
    }

    public static class User {
        private final String userId;

        User(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }

    public EfunFacebookProxy(Context context) {
    }

    public void initFbSdk(Context context) {
    }

    public void fbLogin(Activity activity, EfunFbLoginCallBack callBack) {
        if (accountId == null) {
            callBack.onError("No Facebook account is signed in.");
        } else {
            callBack.onSuccess(new User(accountId));
        }
    }

    /** Keeps the business ids where the SDK's third-party login reads them. */
    public void requestBusinessId(Activity activity, EfunFbBusinessIdCallBack callBack) {
        if (accountId == null || businessId == null) {
            callBack.onError();
            return;
        }
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "EFUN_APP_BUSINESS_IDS", businessId);
        callBack.onSuccess(businessId);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy(Activity activity) {
    }
}
