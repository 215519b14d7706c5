/*
 * Shows a fixed-size exit dialog over a game activity with two actions. Its size is the screen
 * size, corrected for the requested orientation, times the ratios in EfunGameExitConsts. The play
 * action shows a progress dialog and asks EfunSwitchHelper for the "social" switch. It then builds
 * a page URL from the switch result plus stored login values, or uses a default, and opens it in
 * Custom Tabs. The exit action and the back key close the dialog and report EXIT or CANCEL to the
 * listener, which also hears CANCEL if dismissing fails.
 */
package com.talnora.gameexit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.support.customtabs.CustomTabsIntent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunScreenUtil;
import com.talnora.gameexit.callback.EfunGameExitListener;
import com.talnora.gameexit.consts.EfunGameExitConsts;
import com.talnora.gameexit.ui.EfunGameExitView;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.bean.SwitchKRplatformBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;

public class EfunGameExitDialog extends Dialog {

    private static final String tag = "EfunGameExitDialog";

    /**
     * Created on the first play click and reused on later clicks.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Set by the progress dialog's cancel listener; when true, the switch callback skips opening
     * the page.
     */
    private boolean isProgressCancel = false;
    private boolean isLandscape = false;
    /**
     * The constructor's listener, kept so tryDismissSelf and onBackPressed can report CANCEL.
     */
    private EfunGameExitListener exitListener = null;

    public EfunGameExitDialog(final Activity activity, final EfunGameExitListener listener) {
        super(activity, EfunResourceUtil.findStyleIdByName(activity, "efun_gameexit_transparentDialog"));
        EfunLogUtil.logI(tag, "v1.0.1--添加取消回调类型 EfunGameExitType.CANCEL");
        exitListener = listener;
        // Touching outside is disabled, so only the buttons, the back key or a caller's dismiss
        // close the dialog.
        setCanceledOnTouchOutside(false);


        //获取宽高
        int width = EfunScreenUtil.getInStance(activity).getPxWidth();
        int height = EfunScreenUtil.getInStance(activity).getPxHeight();


        //获取横竖屏
        isLandscape = getOrientation(activity, width, height);
        EfunLogUtil.logI(tag, "当前屏幕方向 : " + isLandscape + "  宽： " + width + "  高： " + height);


        //现象：	当前如果是竖屏，长宽但是 是横屏的尺寸，就会出现异常  需要换下位置
        if ((isLandscape && height > width) || (!isLandscape && width > height)) {
            int temp = width;
            width = height;
            height = temp;
        }

        //得到计算后的宽高
        double widthRate, heightRate;
        if (isLandscape) {
            widthRate = EfunGameExitConsts.GAME_EXIT_WIDTH_RATE_LANDSCAPE;
            heightRate = EfunGameExitConsts.GAME_EXIT_HEIGHT_RATE_LANDSCAPE;
        } else {
            widthRate = EfunGameExitConsts.GAME_EXIT_WIDTH_RATE_PORTRAIT;
            heightRate = EfunGameExitConsts.GAME_EXIT_HEIGHT_RATE_PORTRAIT;
        }

        // The float ratios widen to double before the multiply, and the int cast truncates the
        // product toward zero.
        width = (int) (width * widthRate);
        height = (int) (height * heightRate);


        //创建弹窗视图
        EfunGameExitView dialogView = new EfunGameExitView(activity, width, height);

        //注册点击事件

        if (null != dialogView.getPlay()) {
            dialogView.getPlay().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //1:初始化菊花
                    if (progressDialog == null) {
                        //根据系统版本选择菊花主题
                        int theme;
                        // Picks a Material, Holo or device-default dialog theme by SDK level,
                        // checking the newest first.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            theme = android.R.style.Theme_Material_Light_Dialog;
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            theme = android.R.style.Theme_Holo_Light_Dialog;
                        } else {
                            theme = android.R.style.Theme_DeviceDefault_Dialog;
                        }
                        progressDialog = new ProgressDialog(activity, theme);
                        progressDialog.setMessage("Loading...");
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                isProgressCancel = true;
                                EfunLogUtil.logI(tag, "用户取消统一开关加载");
                            }
                        });
                    }
                    //2:打开菊花，去请求统一开关
                    progressDialog.show();
                    // The rest of the play flow runs in this callback. It first closes the
                    // progress dialog, catching any exception the dismiss throws.
                    EfunSwitchHelper.switchInitByTypeNames(activity, "social", new OnEfunSwitchCallBack() {
                        @Override
                        public void switchCallBack(SwitchParameters switchParameters) {
                            //关闭菊花
                            if (progressDialog != null && progressDialog.isShowing()) {
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            String finalUrl = "";
                            //处理返回的数据
                            if (switchParameters != null) {
                                EfunLogUtil.logI(tag, switchParameters.getResponse());
                                SwitchKRplatformBean switchSocialBean = switchParameters.getSwitchSocialBean();
                                if (switchSocialBean != null) {
                                    String responseCode = switchSocialBean.getCode();
                                    // Only response code "1000" with a non-empty URL counts as
                                    // success. The login values are then appended as uid, sign,
                                    // timestamp and gameCode parameters, each after an "&".
                                    if ("1000".equals(responseCode) && !TextUtils.isEmpty(switchSocialBean.getUrl())) {
                                        finalUrl = switchSocialBean.getUrl();
                                        String gameCode = EfunResConfiguration.getGameCode(activity);
                                        LoginParameters loginParameters = EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(activity));
                                        // If the login data is incomplete, the switch URL is
                                        // dropped as well and the default page is used, so a
                                        // partly built URL is never opened.
                                        if (loginParameters != null && !TextUtils.isEmpty("" + loginParameters.getUserId()) && !TextUtils.isEmpty(loginParameters.getSign()) && !TextUtils.isEmpty("" + loginParameters.getTimestamp())) {
                                            String uid = "" + loginParameters.getUserId();
                                            String sign = loginParameters.getSign();
                                            String timestamp = "" + loginParameters.getTimestamp();
                                            finalUrl = finalUrl + "&uid=" + uid + "&sign=" + sign + "&timestamp=" + timestamp + "&gameCode=" + gameCode;
                                        } else {
                                            EfunLogUtil.logI(tag, "拼接平台Url失败，准备使用默认Url");
                                            finalUrl = "";
                                        }
                                    } else {
                                        EfunLogUtil.logI(tag, "social内容返回非1000或没有返回Url");
                                    }
                                } else {
                                    EfunLogUtil.logI(tag, "统一开关返回内容为空");
                                }

                            } else {
                                EfunLogUtil.logI(tag, "统一开关访问失败");
                            }

                            // The fallback is the string resource efun_eplay_default_website when
                            // it is non-empty, and otherwise the built-in address.
                            if (TextUtils.isEmpty(finalUrl)) {
                                EfunLogUtil.logI(tag, "没有生成平台Url，使用默认Url");
                                //出错情况打开默认的
                                if (TextUtils.isEmpty(EfunResourceUtil.findStringByName(activity, "efun_eplay_default_website"))) {
                                    finalUrl = "https://www.game-portal.example/";
                                } else {
                                    finalUrl = EfunResourceUtil.findStringByName(activity, "efun_eplay_default_website");
                                }
                            } else {
                                EfunLogUtil.logI(tag, "拼接平台Url成功，拼接后Url = " + finalUrl);
                            }


                            //3:使用Custom Tabs打开
                            if (!isProgressCancel) {
                                try {
                                    final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder()
                                            .enableUrlBarHiding();
                                    CustomTabsIntent customTabsIntent = builder.build();

                                    customTabsIntent.launchUrl(activity, Uri.parse(finalUrl));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                EfunLogUtil.logI(tag, "在请求统一开关过程中取消");
                            }


                        }

                    });

                    //退出自己
                    tryDismissSelf();
                }
            });


        }

        //注册点击事件 退出
        if (null != dialogView.getLogout()) {
            dialogView.getLogout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //监听退出
                    tryDismissSelf();
                    // The dialog is dismissed first, so it is already closing when the listener
                    // handles EXIT.
                    if (null != listener) {
                        listener.onSelect(EfunGameExitListener.EfunGameExitType.EXIT);
                    }
                }
            });
        }

        // Fixes the content view to the computed pixel size.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width, height);
        setContentView(dialogView, ll);
    }

    /**
     * 获取横竖屏
     */
    private boolean getOrientation(Activity activity, int width, int height) {
        final int orientation = activity.getRequestedOrientation();
        boolean isLandscape = false;
        if (ActivityInfo.SCREEN_ORIENTATION_SENSOR == orientation) {
            isLandscape = (width > height);
        } else {
            isLandscape = (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == orientation || ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE == orientation);
        }
        return isLandscape;
    }

    /**
     * 尝试关闭自己
     */
    public void tryDismissSelf() {
        try {
            this.dismiss();
        } catch (Exception e) {
            EfunLogUtil.logE("尝试关闭EfunGameExitDialog时出现异常");
            if (exitListener != null) {
                exitListener.onSelect(EfunGameExitListener.EfunGameExitType.CANCEL);
            }
            e.printStackTrace();
        }
    }

    /**
     * super.onBackPressed cancels the dialog when it is cancelable, and the listener then receives
     * CANCEL.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (exitListener != null) {
            exitListener.onSelect(EfunGameExitListener.EfunGameExitType.CANCEL);
        }
    }


}
