/*
 * Shared base for the login screens. When a fragment attaches, it loads the advertiser and partner
 * names from the Efun.db store into static fields, and every request method that sends them reads
 * them from there when calling the EfunManager common API. Remembered credentials and third-party
 * ids are kept in Efun.db and read and written through EfunCipher. The goto methods each build a
 * fragment and hand it to EfunFragmentManager.startFragment. Because the two name fields are
 * static, each instance sends the values loaded by the most recent attach of any subclass; before
 * any attach they are null.
 */
package com.talnora.krui.Fragment.login.base;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.util.EfunViewConstant;

/**
 * 基类界面
 */

public class EfunBaseFragment extends EfunBasePermissionFragment {
    /**
     * 渠道名
     */
    static String advertisersName;
    /**
     * 合作商名
     */
    static String partnerName;


    /**
     * 传递打开该fragment的bundle 数值
     */
    public static @interface BundleValue {
        /**
         * 传递的key
         */
        String BUNDLE_KEY = "type";

        /**
         * Values meant for the BUNDLE_KEY entry of the arguments that open a fragment.
         */
        String CHANGE_LOGIN = "changeLogin";

        String USERCENTER_BIND = "bind";

        String EFUN_LOGIN = "login";

        /**
         * uiMac登陆相关
         */
        String LOGINUI_BIND = "macBind";

    }

    /**
     * 第三方平台标记
     */
    @interface ThirdName {
        /**
         * Markers for saveThirdId and getThirdId. Both methods act only on GOOGLE and FACEBOOK, so
         * BUSINESSID is passed over by each.
         */
        String GOOGLE = "EFUN_USER_GOOGLE";
        String FACEBOOK = "EFUN_USER_FACEBOOk";
        String BUSINESSID = "EFUN_USER_BUSINESSID";
    }

    /**
     * onDestroy时用于关闭软键盘的view
     */
    protected View dismissView = null;

    public void onAttach(Activity activity) {
        // The static advertisersName and partnerName are refreshed from Efun.db on every attach of
        // any subclass, before any request can use them.
        super.onAttach(activity);
        Log.i("UIEfun", this.toString());

        try {
            advertisersName = EfunDatabase.getSimpleString(getActivity(), "Efun.db",
                    "ADS_ADVERTISERS_NAME");
            partnerName = EfunDatabase.getSimpleString(getActivity(), "Efun.db",
                    "ADS_PARTNER_NAME");
        } catch (Exception e) {
            // A failed read is only printed. The static fields then keep the values from an
            // earlier attach, or null if none has run.
            e.printStackTrace();
        }

    }

    /**
     * 检查用户名和密码是否存在
     *
     * @param userNameAllowedNull 是否可以为空 true 可以为空  false不能为空
     */
    public boolean checkUserAndPasswordAllowNull(boolean userNameAllowedNull, boolean passwordAllowedNull) {
        String mUserName = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_USERNAME");
        String mPassword = EfunDatabase.getSimpleString(getActivity(), "Efun.db", "LOGIN_PASSWORD");
        // The stored values go through EfunCipher, as gotoFirstFragment shows when it writes them
        // with encryptEfunData, so they are read back through decryptEfunData before testing.
        String mUserNameStr = EfunCipher.decryptEfunData(mUserName);
        String mPasswordStr = EfunCipher.decryptEfunData(mPassword);
        // Each side passes when its allow flag is true or its value is neither null nor empty. For
        // example, with a saved user name and no password, (false, true) returns true but (false,
        // false) returns false.
        if ((userNameAllowedNull || mUserNameStr != null && !"".equals(mUserNameStr)) && (passwordAllowedNull || mPasswordStr != null && !"".equals(mPasswordStr))) {
            return true;
        }
        return false;
    }


    protected void saveThirdId(@ThirdName String thirdName, String id) {
        // Null or empty ids and any marker other than GOOGLE or FACEBOOK are dropped. Both key and
        // value go through EfunCipher.encryptEfunData, so getThirdId must apply the same call to
        // the marker to find the entry.
        if (id != null && !"".equals(id) &&
                (ThirdName.GOOGLE.equals(thirdName) || ThirdName.FACEBOOK.equals(thirdName))) {
            EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db",
                    EfunCipher.encryptEfunData(thirdName), EfunCipher.encryptEfunData(id));
        }
    }

    protected String getThirdId(@ThirdName String thirdName) {
        String id = null;
        if (ThirdName.GOOGLE.equals(thirdName) || ThirdName.FACEBOOK.equals(thirdName)) {
            // The lookup key is the encrypted marker, matching how saveThirdId stored it.
            String info = EfunDatabase.getSimpleString(getActivity(), "Efun.db", EfunCipher.encryptEfunData(thirdName));
            id = EfunCipher.decryptEfunData(info);
            // An empty result is turned into null, as is any marker other than GOOGLE or FACEBOOK,
            // so callers need only a null check.
            if (id == null || "".equals(id)) {
                id = null;
            }
        }
        return id;
    }



    public void onBackPress() {
    }

    /**
     * onDestroy之前关闭软键盘
     */
    public void onDestroy() {
        super.onDestroy();
        // 如果软键盘显示 先关闭
        if (dismissView != null) {
            try {
                // Any failure while hiding the keyboard is swallowed, so destruction still
                // completes after super.onDestroy.
                EfunViewConstant.dismissSoftInput(getActivity(), dismissView);
            } catch (Exception e) {

            }
        }
    }

    /***************************** 以下为切换fragment的函数集合   ************************************************/
    /*切换到首次引导页面*/
    protected void gotoFirstProxyFragment(Bundle arguments) {
        // Clears PROXY_READ before showing the first guide screen; gotoFirstFragment clears it
        // too.
        EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db", "PROXY_READ", false);
        EfunFirstProxyFragment proxyFragment = new EfunFirstProxyFragment();
        // Each goto method places its new fragment in the view found by the resource name
        // "fragmentid" and passes the arguments Bundle on unchanged.
        EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), proxyFragment, arguments);

    }

    /*切换到账号管理页面*/
    protected void gotoProxyFragment(Bundle arguments) {
        EfunProxyFragment proxyFragment = new EfunProxyFragment();
        EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), proxyFragment, arguments);

    }


    /**
     * 切换首页，isClicked为true时清除保存的登陆数据
     */

    protected void gotoFirstFragment(Bundle arguments,boolean isClicked) {
        // When isClicked is true, the saved login type, user name and password are overwritten
        // with EfunCipher.encryptEfunData("") rather than removed. This is the same form that
        // checkUserAndPasswordAllowNull reads back.
        if (isClicked) {
            EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db", "LOGIN_TYPE",
                    EfunCipher.encryptEfunData(""));

            EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db", "LOGIN_USERNAME",
                    EfunCipher.encryptEfunData(""));

            EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db", "LOGIN_PASSWORD",
                    EfunCipher.encryptEfunData(""));
        }
        EfunDatabase.saveSimpleInfo(getActivity(), "Efun.db", "PROXY_READ", false);
        EfunFirstFragment proxyFragment = new EfunFirstFragment();
        // 切换首页
        EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), proxyFragment, arguments);
    }

    /*切换到绑定页面*/
    protected void gotoBindFragment(Bundle arguments) {
        EfunProxyFragment proxyFragment = new EfunProxyFragment();
        EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), proxyFragment, arguments);
    }


    /*切换到更换登陆页面*/
    protected void gotoChangeLoginFragment(Bundle arguments) {
        EfunChangeLoginFragment loginFragment = new EfunChangeLoginFragment();
        // 切换登陆界面
        EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), loginFragment, arguments);
    }

    /*切换到登陆页面*/
    protected void gotoLoginFragment(Bundle arguments) {
        EfunLoginFragment loginFragment = new EfunLoginFragment();
        EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), loginFragment, arguments);

    }

    /*切换到注册页面*/
    protected void gotoRegisterFragment(Bundle arguments) {
        EfunRegsiterFragment registerFragment = new EfunRegsiterFragment();
        // 切换register
        EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), registerFragment, arguments);
    }

    /*切换到修改密码页面*/
    protected void gotoChangePwdFragment(Bundle arguments) {
        EfunChangePwdFragment pwdFragment = new EfunChangePwdFragment();
        EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), pwdFragment, arguments);
    }

    /*切换到重置密码页面*/
    protected void gotoResetPwdFragment(Bundle arguments) {
        EfunForgetPwdFragment resetPwdFragment = new EfunForgetPwdFragment();
        EfunFragmentManager.startFragment(getActivity(), EfunResourceUtil.findViewIdByName(getActivity(), "fragmentid"), resetPwdFragment, arguments);
    }


    /*********************************  以下为请求网络的集合函数    **************************************************/

    /**
     * facebook,google 登陆请求
     *
     * @param id         用户id
     * @param thirdPlat  第三方标记
     */
    protected void requestThirdLogin(String id, String thirdPlat) {
        // This fragment is passed as the first argument, so the EfunManager common API can report
        // back to it. The static advertiser and partner names loaded in onAttach are sent along
        // with the literal platform string "android".
        EfunManager.init(getActivity()).getCommon().efunThirdLogin(this, id, advertisersName, partnerName, "android", thirdPlat);
    }

    /**
     * uimac and efun login
     *
     * @param userName 用户账号
     * @param password 用户密码
     */
    protected void requestEfunLogin(String userName, String password) {
        // Used for both uimac and efun account login; only the user name, password and the two
        // static names are sent.
        EfunManager.init(getActivity()).getCommon().efunLogin(this, userName, password, advertisersName, partnerName);
    }


    /**
     * efun账号更改密码
     *
     * @param userName         用户账号
     * @param oldPwd           旧密码
     * @param newPwd           新密码
     */
    protected void requestEfunChangePwd(String userName, String oldPwd, String newPwd) {
        // Password change and reset send no advertiser or partner names, unlike login, register
        // and bind.
        EfunManager.init(getActivity()).getCommon().efunChangePwd(this, userName, oldPwd, newPwd);
    }

    /**
     * efun账号重置密码
     *
     * @param userName         用户账号
     * @param email            用户邮箱
     */
    protected void requestEfunResetPwd(String userName, String email) {
        EfunManager.init(getActivity()).getCommon().efunForgetPwd(this, userName, email);
    }

    /**
     * efun账号注册
     *
     * @param userName         用户账号
     * @param password         用户密码
     * @param email            用户邮箱
     */
    protected void requestEfunRegister(String userName, String password, String email) {
        // Registration sends the static names and the literal "android", as third-party login
        // does.
        EfunManager.init(getActivity()).getCommon().efunRegister(this, userName, password, email, advertisersName, partnerName, "android");
    }

    /**
     * 第三方账号绑定
     *
     * @param userName         用户账号
     * @param password         用户密码
     * @param email            用户邮箱
     * @param facebookId       第三方id
     * @param type             第三方平台标记
     */
    protected void requestThirdBind(String userName, String password, String email, String facebookId, String type) {
        // The third-party id is passed before userName here, unlike this method's own parameter
        // order; type is passed last.
        EfunManager.init(getActivity()).getCommon().efunThirdBind(this, facebookId, userName, password, email,
                advertisersName, partnerName, "android", type);
    }
}
