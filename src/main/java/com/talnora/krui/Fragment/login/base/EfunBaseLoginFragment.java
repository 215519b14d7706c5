/*
 * Runs the four login routes (MAC, account, Facebook and Google) and turns each outcome into a
 * call on the LoginResultImpl held in impl. That object must be set before results arrive; when it
 * is null, results are only logged. MAC and account login go through requestPermissions and come
 * back in requestPermissionsResult, keyed by EFUN_MAC_LOGIN or EFUN_LOGIN. Facebook login checks
 * for the installed app and then uses either a saved id or the EfunFacebookProxy SDK flow; Google
 * login starts BaseGooglePluseSignInActivity. isFBLogin records which route started last, and
 * onActivityResult uses it to choose between forwarding to efp and handling the Google result.
 */
package com.talnora.krui.Fragment.login.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.SignatureUtil;
import com.talnora.krui.Fragment.login.base.async.CheckFacebookApp;
import com.talnora.krui.view.EfunAlertDialog;
import com.facebook.efun.EfunFacebookProxy;
import com.googleplus.BaseGooglePluseSignInActivity;
import com.googleplus.GooglePlusUtils;

/**
 * 手动登陆等主要逻辑处理
 */

public class EfunBaseLoginFragment extends EfunBaseFragment {
    /**
     * 当前请求成功的回调实现
     */
    protected LoginResultImpl impl;
    /**
     * 是否为Facebook登陆
     */
    protected boolean isFBLogin = false;

    /**
     * A new proxy is built on each SDK login. It is kept here so onActivityResult and onDestroy
     * reach the same proxy.
     */
    EfunFacebookProxy efp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // checkApplication only logs whether the Facebook application id meta-data is present; it
        // never stops creation.
        super.onCreate(savedInstanceState);
        // 检查AndroidMenifests是否配置了FB数据
        checkApplication();
    }

    /**
     * maclogin权限申请
     */
    public void loginWithMac() {
        // Cleared so a later onActivityResult goes to the Google branch and not to efp. The
        // outcome arrives in requestPermissionsResult under EFUN_MAC_LOGIN.
        isFBLogin = false;
        requestPermissions(EFUN_MAC_LOGIN);
    }

    /**
     * facebook登陆处理
     */
    public void loginWithFacebook() {
        // Set before the check, so the SDK result that comes back through onActivityResult is
        // forwarded to efp.
        isFBLogin = true;
        CheckFacebookApp fbCheck = new CheckFacebookApp() {
            @Override
            public void checkFacebookInstall(boolean isInnstall) {
                // If the app is installed, the SDK flow runs. If not, a Facebook id saved by an
                // earlier login is reported straight to impl, and the SDK flow runs only when no
                // id is saved.
                if (isInnstall) {
                    // facebook 登陆
                    efunLoginWidthFacebookSDK();
                } else {
                    // 使用已保存的facebook id登陆
                    String fbId = getThirdId(ThirdName.FACEBOOK);
                    if (fbId != null && !fbId.equals("")) {
                        impl.facebookLoginCallback(fbId, null);
                    } else {
                        //进行facebook的SDK方式登陆
                        efunLoginWidthFacebookSDK();
                    }
                }
            }

            // If the install check cannot run, the SDK flow is used.
            @Override
            public void classOrMethodNoFound() {
                //进行facebook的SDK方式登陆
                efunLoginWidthFacebookSDK();
            }
        };
        fbCheck.checkFacebookIsInstall(getActivity());
    }

    private void efunLoginWidthFacebookSDK() {
        // Built and initialised anew on every attempt, replacing any earlier efp.
        efp = new EfunFacebookProxy(getContext());
        efp.initFbSdk(getContext());
        // 使用FbSDK
        efp.fbLogin(getActivity(), new EfunFacebookProxy.EfunFbLoginCallBack() {
            @Override
            public void onSuccess(final EfunFacebookProxy.User user) {
                // A null user or user id ends the flow with no callback.
                if (user != null && user.getUserId() != null) {
                    // The user id is saved and reported only after the business id request
                    // succeeds; the business id itself is only logged.
                    efp.requestBusinessId(getActivity(), new EfunFacebookProxy.EfunFbBusinessIdCallBack() {
                        @Override
                        public void onSuccess(String BusinessId) {
                            if (impl != null) {
                                Log.d("efun", "回调函数不为空");
                                saveThirdId(ThirdName.FACEBOOK, user.getUserId());
                                impl.facebookLoginCallback(user.getUserId(), null);
                            } else {
                                Log.d("efun", "回调函数为空");
                            }
                            Log.d("efun", "requestBusinessId :" + BusinessId);
                        }

                        @Override
                        public void onError() {
                            // Stops if the fragment has already detached, because the Toast needs
                            // an activity.
                            if (getActivity() == null) {
                                return;
                            }

                            Toast.makeText(getActivity(), "Fb login failed.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                if (impl != null) {
                    Log.d("efun", "回调函数不为空");
                    // The error is reported with a null id, so the callback tells success from
                    // failure by which argument is null.
                    impl.facebookLoginCallback(null, error);
                } else {
                    Log.d("efun", "回调函数为空");
                }

            }

            // Cancelling produces no callback.
            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * efun登陆授权
     */
    public void loginWithEfun() {
        isFBLogin = false;
        requestPermissions(EFUN_LOGIN);
    }

    /**
     * Google 登陆
     */
    public void loginWithGoogle() {
        isFBLogin = false;
        try {
            // Logs the signing certificate SHA1 in two formats. Any failure is ignored and does
            // not stop sign-in.
            Log.i("efun", SignatureUtil.getSignatureSHA1(getActivity(), getActivity().getPackageName()));
            Log.i("efun", SignatureUtil.getSignatureSHA1WithColon(getActivity(), getActivity().getPackageName()));
        } catch (Exception e) {

        }
        Intent startGooglePlusSigninActivityIntent = new Intent(getActivity(), BaseGooglePluseSignInActivity.class);
        // Request code 10000 is matched again in onActivityResult.
        startActivityForResult(startGooglePlusSigninActivityIntent, 10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("efun", "requestCode:" + requestCode);
        // Facebook results go to efp whatever the request code; otherwise only request code 10000
        // is handled.
        if (isFBLogin) {
            if (efp != null) {
                efp.onActivityResult(getActivity(), requestCode, resultCode, data);
            }
        } else {
            Log.i("efun", "request:" + requestCode + ", response: " + resultCode);
            if (requestCode == 10000) {
                if (resultCode == GooglePlusUtils.MESSAGE_GOOGLEPLUSE_SUCCESSED) {
                    // The id extra is saved through saveThirdId, which drops it if empty, and then
                    // passed to impl.
                    String id = data.getStringExtra("id");
                    saveThirdId(ThirdName.GOOGLE, id);
                    //登录
                    Log.d("efun", "google+ id: " + id);
                    if (impl != null) {
                        Log.d("efun", "回调函数不为空");
                        impl.googleLoginCallback(id);
                    } else {
                        Log.d("efun", "回调函数为空");
                    }
                } else if (resultCode == GooglePlusUtils.ERROR_GOOGLEPLUSE_SIGNIN_FAILED) {
                    Log.d("efun", "login failed");
                } else if (resultCode == GooglePlusUtils.ERROR_GOOGLESERVICE_UNAVAILABLE) {
                    Log.d("efun", "google service unsupport");
                } else if (resultCode == GooglePlusUtils.ERROR_GOOGLEPLUSE_UNAUTHORIZED) {
                    Log.i("efun", "google app unauthorized");
                    // An unauthorized result closes the host activity; a failed sign-in or
                    // unavailable service is only logged.
                    getActivity().finish();
                }
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // efp is set only once a Facebook SDK login has started.
        if (efp != null) {
            efp.onDestroy(getActivity());
        }
    }


    protected void requestPermissionsResult(boolean isSuccess, int requestCode, String[] permission, int[] grantResults) {
        // MAC login goes on only if checkMacLogin passes; otherwise toast() is shown and no
        // callback is made. Account login calls impl without that check.
        if (requestCode == EFUN_MAC_LOGIN) {
            // google requestCode是10000
            if (!checkMacLogin()) {
                toast();
            } else {
                isFBLogin = false;
                if (impl != null) {
                    Log.d("efun", "回调函数不为空");
                    impl.macLoginCallback();
                } else {
                    Log.d("efun", "回调函数为空");
                }
            }
        } else if (requestCode == EFUN_LOGIN) {
            if (impl != null) {
                Log.d("efun", "回调函数不为空");
                impl.efunLoginCallback();
            } else {
                Log.d("efun", "回调函数为空");
            }
        }

    }

    private void checkApplication() {
        PackageManager packageManager = getContext().getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(
                    getContext().getPackageName(),
                    PackageManager.GET_META_DATA
            );
            // If the meta-data bundle is missing, the method returns without logging anything.
            if (info == null || info.metaData == null) {
                return;
            }

            // The value is only logged as present or missing, here and when the package lookup
            // fails.
            Object id = info.metaData.get("com.facebook.sdk.ApplicationId");
            if (id == null || id.toString().equals("")) {
                Log.e("efun", "请在Application中添加fb的mate-data数据");
            } else {
                Log.i("efun", "成功的在Application中添加了fb的mate-data");
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("efun", "请在Application中添加fb的mate-data数据");
        }
    }

    public void macDialogShowJustSubmit(final EfunMacDialogSelected macSelected) {
        EfunAlertDialog mac2MacDialog = new EfunAlertDialog(getActivity());
        mac2MacDialog.setMessage(EfunResourceUtil.findStringByName(getActivity(), "efun_maclogin_dialog"));
        mac2MacDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null macSelected makes the button do nothing.
                if (macSelected != null)
                    macSelected.submit();
            }
        });
    }

    public void macDialogShowTwoButton(final EfunMacDialogSelected macSelected) {
        EfunAlertDialog mac2MacDialog = new EfunAlertDialog(getActivity(), 1);
        mac2MacDialog.setMessage(EfunResourceUtil.findStringByName(getActivity(), "efun_maclogin_dialog"));
        mac2MacDialog.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (macSelected != null)
                    macSelected.submit();
            }
        });
        // The other button calls cancel while the main one calls submit; both skip a null
        // macSelected.
        mac2MacDialog.setOnClickListenerByOther(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (macSelected != null)
                    macSelected.cancel();
            }
        });
    }

    /**
     * 登陆结果回调
     */
    interface LoginResultImpl {
        /**
         * 用户efunLogin登陆成功回调
         */
        void efunLoginCallback();

        /**
         * 用户Google登陆成功的回调
         *
         * @param id
         */
        void googleLoginCallback(String id);

        /**
         * 用户Facebook登陆的回调
         *
         * @param error
         */
        void facebookLoginCallback(String fbId, String error);

        /**
         * 用户Maclogin登陆成功回调
         */
        void macLoginCallback();
    }

    /**
     * 当dialog选项确定时候处理
     */
    interface EfunMacDialogSelected {
        /**
         * Called by the dialog buttons of macDialogShowJustSubmit and macDialogShowTwoButton.
         */
        void submit();

        void cancel();
    }


}
