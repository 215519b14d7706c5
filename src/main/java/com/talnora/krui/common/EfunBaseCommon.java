/*
 * Runs the account flows of a game login screen (password login, registration, password change,
 * password recovery, third-party login, binding to a third-party id, and binding an existing uid)
 * against a remote service, and records the outcome in the local "Efun.db" store. Every public
 * flow follows the same order: build a command from the fragment's activity, set its progress
 * message, let the subclass adjust it through its set-common hook, attach a callback, then hand it
 * to EfunCommandExecute.asynExecute. Each callback parses the response into LoginParameters and
 * treats code "1000" as success; third-party login and uid binding also accept "1006". On success
 * most flows save the login type, username and password encrypted, then notify the subclass and
 * finish the host activity. isRegister and loginResult are helpers that subclasses can use to
 * classify a response and to report results on the main thread.
 */
package com.talnora.krui.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.EfunBaseFragment;
import com.talnora.krui.Fragment.login.base.EfunRegsiterFragment;
import com.talnora.krui.callback.EfunLoginResultImpl;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.krui.util.EfunKRUITools;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.CallBackServer;
import com.talnora.platform.login.comm.execute.EfunAccountBindExistUidCmd;
import com.talnora.platform.login.comm.execute.EfunBaseCmd;
import com.talnora.platform.login.comm.execute.EfunBindCmd;
import com.talnora.platform.login.comm.execute.EfunChangePasswordCmd;
import com.talnora.platform.login.comm.execute.EfunForgetPasswordCmd;
import com.talnora.platform.login.comm.execute.EfunThirdPlatLoginOrRegCmd2;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;
import com.talnora.platform.login.comm.execute.EfunUserRegisterCmd;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

import org.json.JSONObject;

/**
 * Abstract base whose subclasses supply 21 hooks, three per flow: a set-common hook that runs
 * before execution and may change the command, a success hook and an error hook. The public flow
 * methods are not abstract, so a subclass only shapes the request and reacts to results; parsing,
 * persistence and finishing the activity stay here.
 */
public abstract class EfunBaseCommon {
    /**
     * Values written, encrypted, under the LOGIN_TYPE key. Password-based flows write LOGIN_EFUN;
     * third-party login picks one of the others from the thirdPlate string ("mac", "kakao",
     * "google", "fb").
     */
    public static final String LOGIN_EFUN = "EFUN";
    public static final String LOGIN_MAC = "MAC";
    public static final String LOGIN_KAKAO = "KAKAO";
    public static final String Login_FACEBOK = "FACEBOOK";
    public static final String LOGIN_GOOGLE = "GOOGLE";

    /**
     * Logs in with a username and password. The callback may pause on a refund notice dialog
     * before handling the result, and it finishes the activity after a "1000" response.
     */
    public void efunLogin(final Fragment fragment, final String username, final String password,
                          String advertisersName, String partnerName) {
        // The activity is used both as the command context and, later inside the callback, to show
        // dialogs and to finish, so the fragment must still be attached when this method is
        // called.
        final Context mContext = fragment.getActivity();
        // The username is passed through getUserName, which returns it unchanged; the raw username
        // captured here is also the value saved on success.
        final EfunUserLoginCmd efunCommon = new EfunUserLoginCmd(mContext, getUserName(mContext,
                username), password, advertisersName, partnerName);
        efunCommon.setCommandMsg(EfunResourceUtil.findStringByName(mContext, "progress_msg"));
        // A failure inside the subclass hook is only logged, so the request is still sent with
        // whatever settings the command already had.
        try {
            efunLoginSetCommon(mContext, efunCommon);
        } catch (Exception e) {
            Log.e("efun", "登录设置common的时候出错");
            e.printStackTrace();
        }
        efunCommon.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(final EfunCommand command) {
                try {
                    // The response is parsed as JSON only to look for "refundTip". If it is not
                    // valid JSON, the constructor throws and the catch below reports code "-1989"
                    // with the looked-up timeout text.
                    final String request = command.getResponse();
                    JSONObject job=new JSONObject(request);
                    // When a refund tip is present, the result is not processed until the user
                    // taps the dialog's close button, because readValue runs only from that click.
                    // The tip is rendered as HTML through Html.fromHtml.
                    if(job.has("refundTip")){
                        new AlertDialog.Builder(fragment.getActivity())
                                .setMessage(Html.fromHtml(job.getString("refundTip")))
                                .setNegativeButton("닫기", new
                                        DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                readValue(request);
                                            }
                                        }).show();
                    }else{
                        readValue(request);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the null-result branch in readValue, this path passes the localized
                    // string found by resource name rather than the resource key itself.
                    efunLoginError(mContext,"-1989",EfunResourceUtil.findStringByName(mContext,"notify_internet_time_out"));
                }
            }

            // Shared by both branches above so a response is handled the same way with or without
            // the refund dialog.
            private void readValue(String request){
                LoginParameters loginParameters = EfunLoginHelper.StrToLoginParameters(request);
                // A null result, a null code or an empty code all fall to the else branch and
                // report code "-1989"; only a non-empty code is compared against "1000".
                if(loginParameters!=null&& loginParameters.getCode()!=null&&!"".equals(loginParameters.getCode())){
                    String code=loginParameters.getCode();
                    String msg=loginParameters.getMessage();
                    if(!"1000".equals(code)){
                        efunLoginError(mContext,code,msg);
                    }else{
                        try{
                            // The steps run in a fixed order: subclass success hook, store the
                            // user for the restart callback, notify the login listener, then
                            // persist. They share one try, so an exception at any step skips the
                            // steps after it but is only logged.
                            efunLoginSuccess(mContext,loginParameters,request);
                            EfunRestarGameCallback.setUser(fragment.getActivity(),loginParameters);
                            CallBackServer.getInstance(mContext).getOnEfunLoginListener().onFinishLoginProcess(loginParameters);
                            // Type, username and password are encrypted with EfunCipher before
                            // storage, while PROXY_READ is stored as a plain boolean true.
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db","LOGIN_TYPE" , EfunCipher.encryptEfunData(LOGIN_EFUN));
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_USERNAME", EfunCipher.encryptEfunData(username));
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_PASSWORD", EfunCipher.encryptEfunData(password));
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "PROXY_READ", true);
                            // Reads "userUrl" from the separate "EFUN.PROXY" store and passes it
                            // with the user id to copyRequestUrlForTest; getUserId().toString()
                            // throws if the id is null, which is caught below.
                            String url=EfunDatabase.getSimpleString(mContext,"EFUN.PROXY","userUrl");
                            EfunKRUITools.copyRequestUrlForTest(mContext,loginParameters.getUserId().toString(),url);
                        }catch (Exception e){
                            e.printStackTrace();
                            Log.e("efun","登录成功后，存储用户信息失败");
                        }
                        // Sits outside the try, so the login activity closes after any "1000"
                        // response even if notifying or saving failed.
                        fragment.getActivity().finish();
                    }
                }else{
                    efunLoginError(mContext,"-1989","notify_internet_time_out");
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
    }

    /**
     * 登录设置common
     *
     * @param context
     * @param efunCommon
     */
    protected abstract void efunLoginSetCommon(Context context, EfunBaseCmd efunCommon);

    /**
     * 登录成功
     *
     * @param context
     */
    protected abstract void efunLoginSuccess(Context context, LoginParameters loginParameters,String request);

    /**
     * 登录失败
     *
     * @param context
     */
    protected abstract void efunLoginError(Context context, String code, String msg);

    /**
     * Registers a new account and, on "1000", treats the new account as logged in with the same
     * notify-and-save steps as login. There is no refund-tip check and no proxy URL copy.
     */
    public void efunRegister(final Fragment fragment, final String username, final String password, String email,
                             String advertisersName, String partnerName, String platForm) {
        final Context mContext = fragment.getActivity();
        final EfunUserRegisterCmd efunCommon = new EfunUserRegisterCmd(mContext, this.getUserName(mContext,
                username), password, email, advertisersName, partnerName, platForm);
        efunCommon.setCommandMsg(EfunResourceUtil.findStringByName(mContext, "progress_msg"));
        try {
            efunRegisterSetCommon(mContext, efunCommon);
        } catch (Exception e) {
            Log.e("efun", "注册设置common的时候出错");
            e.printStackTrace();
        }
        efunCommon.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    // Parsing goes straight to LoginParameters with no JSON pre-check, so
                    // malformed input is left to StrToLoginParameters.
                    String request = command.getResponse();
                    LoginParameters loginParameters = EfunLoginHelper.StrToLoginParameters(request);
                    // A null code is not rejected here: "".equals(null) is false, so it enters the
                    // branch, and !"1000".equals(null) is true, so the error hook receives a null
                    // code.
                    if(loginParameters!=null&&!"".equals(loginParameters.getCode())){
                        String code=loginParameters.getCode();
                        String msg=loginParameters.getMessage();
                        if(!"1000".equals(code)){
                            efunRegisterError(mContext,code,msg);
                        }else{
                            try{
                                // Same order as login: subclass hook first, then restart-callback
                                // user, login listener, and encrypted storage. An exception at any
                                // step skips the steps after it.
                                efunRegisterSuccess(mContext,loginParameters,request);
                                EfunRestarGameCallback.setUser(fragment.getActivity(),loginParameters);
                                CallBackServer.getInstance(mContext).getOnEfunLoginListener().onFinishLoginProcess(loginParameters);
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db","LOGIN_TYPE" , EfunCipher.encryptEfunData(LOGIN_EFUN));
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_USERNAME", EfunCipher.encryptEfunData(username));
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_PASSWORD", EfunCipher.encryptEfunData(password));
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "PROXY_READ", true);
                            }catch (Exception e){
                                e.printStackTrace();
                                Log.e("efun","注册成功后，存储信息失败");
                            }
                            fragment.getActivity().finish();
                        }
                    }else{
                        efunRegisterError(mContext,"-1989","notify_internet_time_out");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
    }

    /**
     * 注册设置common
     *
     * @param context
     * @param command
     */
    protected abstract void efunRegisterSetCommon(Context context, EfunBaseCmd command);

    /**
     * 注册成功
     *
     * @param context
     */
    protected abstract void efunRegisterSuccess(final Context context, final LoginParameters parameters, final String result);


    /**
     * 注册失败
     *
     * @param context
     */
    protected abstract void efunRegisterError(Context context, String code, String msg);

    /**
     * Changes the password of the given user. This flow does not finish the activity, leaving
     * navigation to the success hook.
     */
    public void efunChangePwd(final Fragment fragment, final String username, final String oldPassword, String newPassword) {
        final Context mContext = fragment.getActivity();
        // The old and new passwords go to the command; only the username is routed through
        // getUserName.
        final EfunChangePasswordCmd efunCommon = new EfunChangePasswordCmd(mContext, this.getUserName(mContext,
                username), oldPassword, newPassword);
        efunCommon.setCommandMsg(EfunResourceUtil.findStringByName(mContext, "progress_msg"));
        try {
            efunChangePwdSetCommon(mContext, efunCommon);
        } catch (Exception e) {
            Log.e("efun", "修改密码设置common的时候出错");
            e.printStackTrace();
        }
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String request = command.getResponse();
                    LoginParameters loginParameters = EfunLoginHelper.StrToLoginParameters(request);
                    if(loginParameters!=null&&!"".equals(loginParameters.getCode())){
                        String code=loginParameters.getCode();
                        String msg=loginParameters.getMessage();
                        if(!"1000".equals(code)){
                            efunChangePwdError(mContext,code,msg);
                        }else{
                            // After a successful change, the stored password is overwritten with
                            // an encrypted empty string, so the new password is not kept locally
                            // while type and username are refreshed.
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db","LOGIN_TYPE" , EfunCipher.encryptEfunData(LOGIN_EFUN));
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_USERNAME", EfunCipher.encryptEfunData(username));
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_PASSWORD", EfunCipher.encryptEfunData(""));
                            // The success hook runs after the three saves; if a save throws, the
                            // outer catch only prints and the hook is never called.
                            efunChangePwdSuccess(mContext,loginParameters);
                        }
                    }else{
                        efunChangePwdError(mContext,"-1989","notify_internet_time_out");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
    }

    /**
     * 修改密码设置common
     *
     * @param context
     * @param command
     */
    protected abstract void efunChangePwdSetCommon(Context context, EfunBaseCmd command);

    /**
     * 修改密码成功
     *
     * @param context
     */
    protected abstract void efunChangePwdSuccess(Context context,LoginParameters loginParameters);


    /**
     * 修改密码失败
     *
     * @param context
     */
    protected abstract void efunChangePwdError(Context context,String code,String msg);

    /**
     * Requests password recovery for a username and email. The success handling matches password
     * change: type and username are saved, the stored password is cleared, and the activity stays
     * open.
     */
    public void efunForgetPwd(final Fragment fragment, final String username, String email) {
        final Context mContext = fragment.getActivity();
        EfunForgetPasswordCmd efunCommon = new EfunForgetPasswordCmd(mContext, this.getUserName(mContext,
                username), email);
        efunCommon.setCommandMsg(EfunResourceUtil.findStringByName(mContext, "progress_msg"));
        try {
            efunForgetPwdSetCommon(mContext, efunCommon);
        } catch (Exception e) {
            Log.e("efun", "找回密码设置common的时候出错");
            e.printStackTrace();
        }
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String request = command.getResponse();
                    LoginParameters loginParameters = EfunLoginHelper.StrToLoginParameters(request);
                    if(loginParameters!=null&&!"".equals(loginParameters.getCode())){
                        String code=loginParameters.getCode();
                        String msg=loginParameters.getMessage();
                        if(!"1000".equals(code)){
                            efunForgetPwdError(mContext,code,msg);
                        }else{
                            // Clearing the stored password here means a saved old password cannot
                            // be reused after recovery; the user must enter whatever the recovery
                            // process gives them.
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db","LOGIN_TYPE" , EfunCipher.encryptEfunData(LOGIN_EFUN));
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_USERNAME", EfunCipher.encryptEfunData(username));
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_PASSWORD", EfunCipher.encryptEfunData(""));
                            // The success hook receives only the parsed parameters, not the raw
                            // response.
                            efunForgetPwdSuccess(mContext,loginParameters);
                        }
                    }else{
                        efunForgetPwdError(mContext,"-1989","notify_internet_time_out");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
    }

    /**
     * 找回密码设置common
     *
     * @param context
     * @param command
     */
    protected abstract void efunForgetPwdSetCommon(Context context, EfunBaseCmd command);

    /**
     * 找回密码成功
     *
     * @param context
     */
    protected abstract void efunForgetPwdSuccess(Context context,LoginParameters loginParameters);

    /**
     * 找回密码失败
     *
     * @param context
     */
    protected abstract void efunForgetPwdError(Context context,String code,String msg);

    /**
     * Returns the name unchanged. Every flow routes usernames and third-party ids through it, so
     * changing it changes what is sent in every command and in the binding request.
     */
    protected static String getUserName(Context context, String username) {
        return username;
    }

    /**
     * Logs in or registers through a third-party id. For "fb" a stored business id list is
     * required first, and a status-2 reply redirects to a forced-binding registration screen
     * instead of failing.
     */
    public void efunThirdLogin(final Fragment fragment, final String thirdPlateId, final String advertisersName,
                               final String partnerName, final String platForm, final String thirdPlate) {
        String businessIds = null;
        // For "fb", a missing or empty EFUN_APP_BUSINESS_IDS shows a toast and returns before any
        // command is built, so no hooks run. For every other platform, businessIds stays null when
        // passed to the command.
        if (thirdPlate!=null&&thirdPlate.equals("fb")) {
            // Uses fragment.getContext() here, while the rest of the method uses getActivity().
            businessIds = EfunDatabase.getSimpleString(fragment.getContext(), "Efun.db", "EFUN_APP_BUSINESS_IDS");
            if (businessIds==null||businessIds.equals("")){
                Toast.makeText(fragment.getContext(), "Facebook login error,no found businessId",Toast.LENGTH_SHORT).show();
                return;
            }else {
                Log.i("efun","businessId:"+businessIds);
            }
        }
        final Context mContext = fragment.getActivity();
        final EfunThirdPlatLoginOrRegCmd2 efunCommon = new EfunThirdPlatLoginOrRegCmd2(mContext,
                EfunBaseCommon.getUserName(mContext, thirdPlateId), advertisersName,
                partnerName, platForm, thirdPlate, businessIds);
        efunCommon.setCommandMsg(EfunResourceUtil.findStringByName(mContext, "progress_msg"));
        try {
            efunThirdLoginSetCommon(mContext, efunCommon);
        } catch (Exception e) {
            Log.e("efun", "第三方登录设置common的时候出错");
            e.printStackTrace();
        }
        efunCommon.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(final EfunCommand command) {
                try {
                    // Same refund-tip gate as efunLogin: with a tip, result handling waits for the
                    // close button; invalid JSON reports "-1989" with the localized timeout text.
                    final String request = command.getResponse();
                    JSONObject job=new JSONObject(request);
                    if(job.has("refundTip")){
                        new AlertDialog.Builder(fragment.getActivity())
                                .setMessage(Html.fromHtml(job.getString("refundTip")))
                                .setNegativeButton("닫기", new DialogInterface
                                        .OnClickListener()
                                        {
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                readValue(request);
                                            }
                                        }).show();
                    }else{
                        readValue(request);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    efunThirdLoginError(mContext,"-1989",EfunResourceUtil.findStringByName(mContext,"notify_internet_time_out"));
                }
            }

            // Handles a parsed third-party response; codes other than "1000" and "1006" are split
            // by status before reporting an error.
            private void readValue(String request){
                LoginParameters loginParameters = EfunLoginHelper.StrToLoginParameters(request);
                if(loginParameters!=null&& loginParameters.getCode()!=null&&!"".equals(loginParameters.getCode())){
                    String code=loginParameters.getCode();
                    String msg=loginParameters.getMessage();
                    Log.i("efun",code);
                    // Success covers both "1000" and "1006"; for example, a response with code
                    // "1006" takes the else branch and is stored and finished exactly like "1000".
                    if(!"1000".equals(code)&&!"1006".equals(code)){
                        int status=loginParameters.getStatus();
                        // A non-success reply with status 2 does not reach the error hook; it
                        // shows the server message, if any, and then opens the registration
                        // fragment.
                        if(2==status){
                            {
                                String messages = loginParameters.getMessage();
                                if (messages != null && messages.length() > 0)
                                    try {
                                        Toast.makeText(fragment.getActivity(), messages, Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {

                                    } catch (Error e) {

                                    }
                            }
                            // The bundle marks the registration screen as a forced bind ("type" =
                            // "bindForce") and carries thirdPlate. The fragment is placed into the
                            // view found by the resource name "fragmentid" in the current
                            // activity.
                            final EfunBaseFragment toFragment = new EfunRegsiterFragment();
                            final Bundle bundle = new Bundle();
                            bundle.putString("type", "bindForce");
                            bundle.putString("thirdPlate", thirdPlate);
                            EfunFragmentManager.startFragment(fragment.getActivity(), EfunResourceUtil.findViewIdByName(fragment.getActivity(),"fragmentid"), toFragment, bundle);
                        }else{
                            // Any other status, for example 0 with code "1001", reports the server
                            // code and message to the subclass.
                            efunThirdLoginError(mContext,code,msg);
                        }
                    }else{
                        try{
                            // Same order as password login: subclass hook, restart-callback user,
                            // then login listener, before anything is saved.
                            efunThirdLoginSuccess(mContext,loginParameters,request);
                            EfunRestarGameCallback.setUser(fragment.getActivity(),loginParameters);
                            CallBackServer.getInstance(mContext).getOnEfunLoginListener().onFinishLoginProcess(loginParameters);
                            // Stored username and password are overwritten with encrypted empty
                            // strings, and the third-party id is saved under "Third_Login_id"
                            // instead.
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_USERNAME", EfunCipher.encryptEfunData(""));
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_PASSWORD", EfunCipher.encryptEfunData(""));
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "PROXY_READ", true);
                            EfunDatabase.saveSimpleInfo(mContext, "Efun.db","Third_Login_id" , EfunCipher.encryptEfunData(thirdPlateId));
                            // Maps the platform string to a LOGIN_TYPE value. Any other string
                            // leaves the previously saved type in place. A null thirdPlate throws
                            // here; the catch below logs it and the activity still finishes.
                            if(thirdPlate.equals("mac")){
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db","LOGIN_TYPE" , EfunCipher.encryptEfunData(LOGIN_MAC));
                            }else if(thirdPlate.equals("kakao")){
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db","LOGIN_TYPE" , EfunCipher.encryptEfunData(LOGIN_KAKAO));
                            }else if(thirdPlate.equals("google")){
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db","LOGIN_TYPE" , EfunCipher.encryptEfunData(LOGIN_GOOGLE));
                            }else if(thirdPlate.equals("fb")){
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db","LOGIN_TYPE" , EfunCipher.encryptEfunData(Login_FACEBOK));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            Log.i("efun","第三方登录成功后，存储信息失败");
                        }
                        // Outside the try, so the activity closes after any success code even if
                        // storage failed.
                        fragment.getActivity().finish();
                    }
                }else{
                    efunThirdLoginError(mContext,"-1989","notify_internet_time_out");
                }
            }
        });

        EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
    }

    /**
     * 第三方登录设置common
     *
     * @param context
     * @param command
     */
    protected abstract void efunThirdLoginSetCommon(Context context, EfunBaseCmd command);

    /**
     * 第三方登录成功
     *
     * @param context
     */
    protected abstract void efunThirdLoginSuccess(Context context, LoginParameters loginParameters,String request);

    /**
     * 第三方登录失败
     *
     * @param context
     */
    protected abstract void efunThirdLoginError(Context context, String code, String msg);


    /**
     * Binds a third-party id to a username and password account. Only "1000" counts as success,
     * and the login listener is not called in this flow.
     */
    public void efunThirdBind(final Fragment fragment, final String thirdPlateId, final String username, final String password,
                              String email, String advertisersName, String partnerName, String platForm, final String thirdPlate) {
        final Context mContext = fragment.getActivity();
        // Both the third-party id and the username go through getUserName; the raw username and
        // password are the values saved on success.
        final EfunBindCmd efunCommon = new EfunBindCmd(mContext, EfunBaseCommon.getUserName(
                mContext, thirdPlateId), EfunBaseCommon.getUserName(mContext,
                username), password, email, thirdPlate, platForm, advertisersName, partnerName);
        efunCommon.setCommandMsg(EfunResourceUtil.findStringByName(mContext, "progress_msg"));
        try {
            efunThirdBindSetCommon(mContext, efunCommon);
        } catch (Exception e) {
            Log.e("efun", "第三方绑定设置common的时候出错");
            e.printStackTrace();
        }
        efunCommon.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String request = command.getResponse();
                    LoginParameters loginParameters = EfunLoginHelper.StrToLoginParameters(request);
                    if(loginParameters!=null&& loginParameters.getCode()!=null&&!"".equals(loginParameters.getCode())){
                        String code=loginParameters.getCode();
                        String msg=loginParameters.getMessage();
                        if(!"1000".equals(code)){
                            efunThirdBindError(mContext,code,msg);
                        }else{
                            try{
                                // Inside this try, the subclass success hook runs last, after the
                                // restart-callback user and the encrypted EFUN-type credentials
                                // are stored, so a storage failure means the hook is not called.
                                EfunRestarGameCallback.setUser(fragment.getActivity(),loginParameters);
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db","LOGIN_TYPE" , EfunCipher.encryptEfunData(LOGIN_EFUN));
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_USERNAME", EfunCipher.encryptEfunData(username));
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_PASSWORD", EfunCipher.encryptEfunData(password));
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "PROXY_READ", true);
                                efunThirdBindSuccess(mContext,loginParameters);
                            }catch (Exception e){
                                e.printStackTrace();
                                Log.i("efun","第三方绑定成功后，存储用户信息失败");
                            }
                            // afterLogout runs in its own try, so a missing restart-game instance
                            // or a failure inside it cannot stop the activity from finishing.
                            try{
                                EfunRestarGameCallback.getInstands().getRestarGame().afterLogout();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            fragment.getActivity().finish();
                        }
                    }else{
                        efunThirdBindError(mContext,"-1989","notify_internet_time_out");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
    }

    protected abstract void efunThirdBindSetCommon(Context context, EfunBaseCmd command);

    protected abstract void efunThirdBindSuccess(Context context, LoginParameters loginParameters);

    protected abstract void efunThirdBindError(Context context, String code, String msg);

    /**
     * Binds an existing uid to username and password credentials through
     * EfunAccountBindExistUidCmd. It accepts "1000" or "1006" and reports failures to the
     * Mac-suffixed hooks.
     */
    public void efunThirdBindMac(final Fragment fragment, final String thirdPlate,
                                 final String username, final String password, String advertisersName,
                                 String plate) {
        final Context mContext = fragment.getActivity();
        final EfunAccountBindExistUidCmd efunCommon = new EfunAccountBindExistUidCmd(mContext, EfunBaseCommon.getUserName(
                mContext, username), password, thirdPlate, advertisersName,
                plate);
        efunCommon.setCommandMsg(EfunResourceUtil.findStringByName(mContext, "progress_msg"));
        try {
            efunThirdBindMacSetCommon(mContext, efunCommon);
        } catch (Exception e) {
            Log.e("efun", "紧急绑定接口出错");
            e.printStackTrace();
        }
        efunCommon.setCallback(new EfunCommandCallBack() {

            @Override
            public void cmdCallBack(EfunCommand command) {
                try {
                    String request = command.getResponse();
                    LoginParameters loginParameters = EfunLoginHelper.StrToLoginParameters(request);
                    if(loginParameters!=null&& loginParameters.getCode()!=null&&!"".equals(loginParameters.getCode())){
                        String code=loginParameters.getCode();
                        String msg=loginParameters.getMessage();
                        // As in third-party login, code "1006" is treated the same as "1000".
                        if(!"1000".equals(code)&&!"1006".equals(code)){
                            efunThirdBindErrorMac(mContext, code, msg);
                        }else{
                            try{
                                // Unlike efunThirdBind, this path notifies the login listener and
                                // does not set PROXY_READ. The success hook runs last inside the
                                // try.
                                EfunRestarGameCallback.setUser(fragment.getActivity(),loginParameters);
                                CallBackServer.getInstance(mContext).getOnEfunLoginListener().onFinishLoginProcess(loginParameters);
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db","LOGIN_TYPE" , EfunCipher.encryptEfunData(LOGIN_EFUN));
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_USERNAME", EfunCipher.encryptEfunData(username));
                                EfunDatabase.saveSimpleInfo(mContext, "Efun.db", "LOGIN_PASSWORD", EfunCipher.encryptEfunData(password));
                                efunThirdBindSuccessMac(mContext,loginParameters);
                            }catch (Exception e){
                                e.printStackTrace();
                                Log.i("efun","紧急绑定接口出错，存储用户信息失败");
                            }
                            // Finishes the activity for both accepted codes, even when a step in
                            // the try above failed.
                            fragment.getActivity().finish();
                        }
                    }else{
                        // Reached when the result or its code is null or empty; reports "-1989"
                        // with the resource key string as the message.
                        efunThirdBindErrorMac(mContext,"-1989","notify_internet_time_out");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        EfunCommandExecute.getInstance().asynExecute(mContext, efunCommon);
    }


    protected abstract void efunThirdBindMacSetCommon(Context context, EfunBaseCmd command);

    protected abstract void efunThirdBindSuccessMac(Context context, LoginParameters loginParameters);

    protected abstract void efunThirdBindErrorMac(Context context, String code, String msg);

    // Any non-empty "event" other than "login" counts as a registration
    protected boolean isRegister(String getJson, boolean isRegister) {
        // A null or empty response skips parsing and returns the caller's default unchanged.
        if (getJson != null && !"".equals(getJson)) {
            try {
                JSONObject job = new JSONObject(getJson);
                if (job.has("event")) {
                    String value = job.getString("event");
                    // Worked cases: {"event":"LOGIN"} lowercases to "login" and gives false;
                    // {"event":"reg"} gives true; {"event":""} and a missing key return the
                    // default.
                    if (value != null && !"".equals(value)) {
                        if ("login".equals(value.toLowerCase())) {
                            isRegister = false;
                        } else {
                            isRegister = true;
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        return isRegister;
    }

    /**
     * Reports a register, login or bind result to the listener held by EfunRestarGameCallback. The
     * report is posted to the main looper, so the listener runs on the UI thread whichever thread
     * calls this.
     */
    protected void loginResult(final int type, final Context context, final boolean isSuccess) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    EfunLoginResultImpl loginResult = EfunRestarGameCallback.getLoginResult();
                    // With no listener registered, the post does nothing. A type other than the
                    // three EfunLoginResultImpl constants is ignored.
                    if (loginResult != null) {
                        if (type == EfunLoginResultImpl.TYPE_REGISTER) {
                            if (isSuccess) {
                                loginResult.registerSuccess(context);
                            } else {
                                loginResult.registerError(context);
                            }
                        } else if (type == EfunLoginResultImpl.TYPE_LOGIN) {
                            if (isSuccess) {
                                loginResult.loginSuccess(context);
                            } else {
                                loginResult.loginError(context);
                            }
                        } else if (type == EfunLoginResultImpl.TYPE_BIND) {
                            if (isSuccess) {
                                loginResult.bindSuccess(context);
                            } else {
                                loginResult.bindError(context);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }
}
