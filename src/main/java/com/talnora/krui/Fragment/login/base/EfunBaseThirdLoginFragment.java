/*
 * Adds Facebook login on top of EfunBaseFragment, with an empty fbLoginResult hook that takes the
 * outcome. On creation it only logs whether the Facebook application id meta-data is present.
 * startFbLogin chooses between reporting a stored Facebook id and running the SDK login through
 * EfunFacebookProxy. A successful SDK login fetches a business id, then reports and saves the user
 * id. The proxy from efunFbLoginSDK is shared with onActivityResult and onDestroy, which forward
 * to it when it exists.
 */
package com.talnora.krui.Fragment.login.base;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.talnora.krui.Fragment.login.base.async.CheckFacebookApp;
import com.facebook.efun.EfunFacebookProxy;

public class EfunBaseThirdLoginFragment extends EfunBaseFragment {
    /**
     * Only read here; while false, onActivityResult does not forward results to the proxy.
     */
    protected boolean isFBLogin = false;

    EfunFacebookProxy facebookProxy;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkApplication();
    }

    public void startFbLogin() {
        // Without the Facebook app, a saved non-empty id is reported directly and the SDK is
        // skipped; otherwise, or when the check cannot run, the SDK login starts.
        new CheckFacebookApp() {

            @Override
            public void checkFacebookInstall(boolean isInstall) {
                if (isInstall) {
                    efunFbLoginSDK();
                } else {
                    String fbSaveId = getThirdId(ThirdName.FACEBOOK);
                    if(fbSaveId!=null&&!"".equals(fbSaveId)){
                        fbLoginResult(fbSaveId,null);
                    }else{
                        efunFbLoginSDK();
                    }
                }
            }

            @Override
            public void classOrMethodNoFound() {
                efunFbLoginSDK();
            }
        };
    }

    /**
     * Receives the Facebook user id on success or an error message on failure, with the other
     * argument null.
     */
    public void fbLoginResult(String fbId , String errorMsg){

    }

    public void efunFbLoginSDK() {
        // Each call builds a new proxy and replaces the field, so later activity results and
        // destroy go to the latest one.
        facebookProxy = new EfunFacebookProxy(getContext());
        facebookProxy.initFbSdk(getContext());
        facebookProxy.fbLogin(getActivity(), new EfunFacebookProxy.EfunFbLoginCallBack() {
            @Override
            public void onSuccess(final EfunFacebookProxy.User user) {
                // A null user or null user id ends the flow without calling fbLoginResult.
                if(user==null){
                    return;
                }
                if(user.getUserId()!=null) {
                    facebookProxy.requestBusinessId(getActivity(), new EfunFacebookProxy.EfunFbBusinessIdCallBack() {
                        @Override
                        public void onSuccess(String businessId) {
                            // The id is reported and saved only after the business id request
                            // succeeds; a failure shows a short toast instead.
                            fbLoginResult(user.getUserId(),null);
                            saveThirdId(ThirdName.FACEBOOK,user.getUserId());
                            Log.d("efun", "requestBusinessId :" + businessId);
                        }


                        @Override
                        public void onError() {
                            // The fragment may be detached when this callback runs, so getActivity
                            // can be null.
                            if(getActivity()!=null){
                                Toast.makeText(getActivity(), "Fb login failed.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(String msg) {
                // SDK errors reach the hook with a null id.
                fbLoginResult(null,msg);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("efun", "requestCode:" + requestCode);
        if (isFBLogin) {
            if(facebookProxy!=null) {
                facebookProxy.onActivityResult(getActivity(), requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(facebookProxy!=null){
            facebookProxy.onDestroy(getActivity());
        }
    }
    private void checkApplication() {
        PackageManager packageManager = getContext().getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getContext().getPackageName(),
                    PackageManager.GET_META_DATA);

            if (applicationInfo != null && applicationInfo.metaData != null) {
                Object app_Id = applicationInfo.metaData.get("com.facebook.sdk.ApplicationId");
                // A missing or empty com.facebook.sdk.ApplicationId entry only logs an error;
                // creation continues.
                if (app_Id == null || app_Id.toString().equals("")) {
                    Log.e("efun", "请在Application中添加fb的mate-data数据");
                } else {
                    Log.i("efun", "成功的在Application中添加了fb的mate-data");
                }

            }
        } catch (PackageManager.NameNotFoundException e) {

            // Failing to find its own package logs the same message.
            Log.e("efun", "请在Application中添加fb的mate-data数据");
        }
    }
}
