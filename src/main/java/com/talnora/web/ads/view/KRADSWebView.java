/*
 * Shows a queue of ad pages one at a time in a web view, inside a window sized from the passed
 * config as a fraction of the screen. The first URL is taken off the list on creation. Each close,
 * unauthorized-back, system back, or back with no history loads the next URL. Only when the list
 * is empty does the screen finish, save the daily time if the box was ticked, and notify the
 * close-callback manager. Links tapped after a page has loaded open in a Custom Tab, a loading
 * toast follows progress, and script dialogs become native alerts.
 */
package com.talnora.web.ads.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.talnora.core.component.EfunWebView;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.web.ads.bean.EfunAdsWallConfigEntity;
import com.talnora.web.ads.core.EfunCloseCallbackManager;
import com.talnora.web.ads.util.EfunAdsWallUtil;

import java.util.ArrayList;

/**
 * 综合基础广告墙、积分广告墙界面
 */
public class KRADSWebView extends Activity {

    private final static String TAG = KRADSWebView.class.getName();

    private EfunWebView mWebView;

    private ImageView   mCheckBox;

    private ImageView   mCloseBtn;
    private ImageView   mBackBtn;

    /**
     * Remaining ad URLs. The head is removed as each page is shown, so the size counts the pages
     * still to come.
     */
    private ArrayList<String> urlList;

    /**
     * Created lazily on the first progress event, with colours chosen by unAuthorized, and reused
     * for every later page.
     */
    private LoadToast   mLoadToast           = null;
    /**
     * Per screen, so a screen closed while loading leaves the next one's toast free to show.
     */
    private boolean isToastLoadingShowing = false;

    private ImageView mUnAuthorizedBackBtn;

    private View mDailyHintContent;

    /**
     * Toggled by both the check box and the hint text, and read only when the queue runs out in
     * finishAndReturn.
     */
    private boolean isDailyChecked = false;

    /**
     * Copied from the config in onCreate before the first URL loads, so the toast style is already
     * known when progress starts.
     */
    boolean unAuthorized = false;


    @SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //*设置全屏状态变化后监听事件
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // A cleared fullscreen flag means the system bars came back, and the keyboard
                    // is then closed.
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        EfunAdsWallUtil.closeSoftwarKeyboard(KRADSWebView.this);
                    }
                }
            });

        // 获取传入的参数
        EfunAdsWallConfigEntity configEntity = (EfunAdsWallConfigEntity) getIntent().getSerializableExtra("configEntity");

        // 获取屏幕宽度百分百
        float percentageWidth = configEntity.getWallScreenPercentageWidth();
        // 获取屏幕高度的百分比
        float percentageHeight = configEntity.getWallScreenPercentageHeight();
        // 获取当前屏幕的物理尺寸
        int[] screenWH = EfunAdsWallUtil.getScreenPhysicalPixel(this);
        int screenWidth = screenWH[0];
        int screenHeight = screenWH[1];

        int windowWidth;
        int windowHeight;
        // Exactly 1.0 on both axes keeps the default window attributes. Any other pair sets them:
        // for example, 0.8 and 0.5 on a 1920x1080 screen give a 1536x540 window.
        if (percentageWidth == 1.0f && percentageHeight == 1.0f) {
            // 宽度和高度都是全屏状态
            windowWidth = screenWidth;
            windowHeight = screenHeight;
        } else {
            // 修改windows属性
            windowWidth = (int) (screenWidth * percentageWidth);
            windowHeight = (int) (screenHeight * percentageHeight);

            WindowManager.LayoutParams params = KRADSWebView.this.getWindow().getAttributes();
            params.height = windowHeight;
            params.width = windowWidth;
            getWindow().setAttributes(params);
        }

        // The same width and height size both the main view and its layout params, so the content
        // fills the resized window.
        EfunAdsWallMainView mainView = new EfunAdsWallMainView(this, configEntity, windowWidth, windowHeight);
        //设置UI
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(windowWidth, windowHeight);
        setContentView(mainView, params);

        unAuthorized = configEntity.isUnauthorize();

        urlList = getIntent().getStringArrayListExtra("urlList");
        // 获取WebView
        mWebView = mainView.getWebView();
        if (null != mWebView) {
            mWebView.setWebChromeClient(new MyWebChromeClient());
            mWebView.setWebViewClient(new MyWebViewClient());
            if (null != urlList && urlList.size() > 0) {
                // Removing the head means the close handler later loads the next URL rather than
                // this one again.
                String url = urlList.remove(0);
                EfunLogUtil.logI(TAG, "当前打开的链接： " + url);
                mWebView.loadUrl(url);
            } else {
                EfunLogUtil.logI(TAG, "出现未知错误，链接列表为空");
                // A missing or empty list closes the screen at once and fires the close callback.
                finishAndReturn();
            }
        }

        mCheckBox = mainView.getCheckBox();
        if (null != mCheckBox) {
            // The check box and, further down, the hint text share one toggle, so tapping either
            // flips isDailyChecked and the box image.
            onCheckBoxClick(this, mCheckBox);
        }

        mCloseBtn = mainView.getCloseBtn();
        if (null != mCloseBtn) {
            mCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseButtonClick();
                }
            });
        }

        mBackBtn = mainView.getBackBtn();
        if(null != mBackBtn){
            mBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(null != mWebView && mWebView.canGoBack()){
                        mWebView.goBack();
                    }else{
                        // With no page history left, back does what the close button does.
                        onCloseButtonClick();
                    }
                }
            });
        }

        mUnAuthorizedBackBtn = mainView.getUnAuthorizedBackBtn();
        if(null != mUnAuthorizedBackBtn){
            mUnAuthorizedBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCloseButtonClick();
                }
            });
        }

        mDailyHintContent = mainView.getDailyHintContent();
        if(null != mDailyHintContent){
            onCheckBoxClick(this, mDailyHintContent);
        }
    }

    /**
     * Tracks whether a page load is in progress, so link taps can be told apart from navigation
     * during a load.
     */
    private class MyWebViewClient extends WebViewClient {

        boolean isPageLoading = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            boolean handled = false;
            EfunLogUtil.logI(TAG, "webview内点击超链接跳转:" + url );
            EfunLogUtil.logI(TAG, "isPageLoading : " + isPageLoading);
            //页面未在加载时使用CustomTab打开
            if(!isPageLoading){
                try {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder().enableUrlBarHiding();
                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.launchUrl(KRADSWebView.this, Uri.parse(url));
                    handled = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the Custom Tab cannot launch, returning false lets the web view load the
                    // link itself.
                    handled = false;
                    EfunLogUtil.logI(TAG, "webview内异常返回 false");
                }
            }
            return handled;
        }



        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            EfunLogUtil.logI(TAG, "onPageFinished");
            //加载完成关闭loadToast
            if (null != mLoadToast) {
                mLoadToast.success();
            }
            // Clearing the flag lets the next page's first progress event show the toast again.
            isToastLoadingShowing = false;

            isPageLoading = false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (null != mLoadToast) {
                // The toast shows its error state, and the loading flags are left for
                // onPageFinished to reset.
                mLoadToast.error();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            EfunLogUtil.logI(TAG, "error:" + error.toString());
            // Any SSL error cancels the load, so that page is not shown.
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            EfunLogUtil.logI(TAG, "onPageStarted");
            isPageLoading = true;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Runs on every progress tick. setToastLoading reads the flag before it is set here,
            // so show is called only on the first tick after a finish.
            setToastLoading();
            isToastLoadingShowing = true;
        }


        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            EfunLogUtil.logI(TAG, "onJsAlert");
            AlertDialog.Builder builder = new AlertDialog.Builder(KRADSWebView.this);
            builder.setTitle("Notification").setMessage(message);

            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both buttons confirm, since an alert returns no answer to the script.
                    result.confirm();
                }
            };
            builder.setNeutralButton("OK", okListener).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            // Not cancelable, so the dialog ends only through a button, and each button resolves
            // the JsResult that the script waits on.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            EfunLogUtil.logI(TAG, "onJsConfirm");
            AlertDialog.Builder builder = new AlertDialog.Builder(KRADSWebView.this);
            builder.setTitle("Notification").setMessage(message);

            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK confirms and NO cancels, so script receives the player's answer.
                    result.confirm();
                }
            };
            builder.setNeutralButton("OK", okListener).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            EfunLogUtil.logI(TAG, "onJsPrompt");
            AlertDialog.Builder builder = new AlertDialog.Builder(KRADSWebView.this);
            builder.setTitle("Notification").setMessage(message);

            DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK confirms and NO cancels, and the dialog shows only the message, with no
                    // input field.
                    result.confirm();
                }
            };
            builder.setNeutralButton("OK", okListener).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }
    }

    /**
     * Builds the toast once, black with white text when unAuthorized and with a blue background
     * otherwise, and shows it only when isToastLoadingShowing is false.
     */
    private void setToastLoading() {
        if (null == mLoadToast) {
            if(unAuthorized){
                mLoadToast = new LoadToast(this).setText("page loading...").setTextColor(Color.WHITE)
                        .setBackgroundColor(Color.BLACK)
                        .setProgressColor(Color.WHITE);
            }else{
                mLoadToast = new LoadToast(this).setText("page loading...")
                        .setBackgroundColor(Color.parseColor("#0099FF"))
                        .setProgressColor(Color.WHITE);
            }
        }
        if (!isToastLoadingShowing) {
            mLoadToast.show();
        }
    }

    private void onCloseButtonClick() {
        // Each close consumes one URL. With [a, b] left, the first close loads a, the second loads
        // b, and the third finishes the screen.
        if (null != urlList && urlList.size() > 0) {
            String url = urlList.remove(0);
            EfunLogUtil.logI(TAG, "当前打开的链接： " + url);
            mWebView.loadUrl(url);
        } else {
            finishAndReturn();
        }
    }

    /**
     * Attaches a toggle to view. The image always changes on mCheckBox, whichever view was tapped,
     * so the hint text drives the same box.
     */
    private void onCheckBoxClick(final Context context, final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isDailyChecked) {
                    if (null != mCheckBox) {
                        mCheckBox.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "sdk_checkbox_2"));
                    }
                    isDailyChecked = true;
                } else {
                    if (null != mCheckBox) {
                        mCheckBox.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(context, "sdk_checkbox"));
                    }
                    isDailyChecked = false;
                }
            }
        });

    }


    private void finishAndReturn() {
        // The current time is saved only if the box is ticked at the moment the queue runs out.
        if (isDailyChecked) {
            EfunLogUtil.logI(TAG, "checkbox改变，今天内不再弹出广告！");
            EfunAdsWallUtil.saveLastDailyTime(this, System.currentTimeMillis());
        } else {
            EfunLogUtil.logI(TAG, "没有勾选今天不再显示");
        }
        finish();
        // The close callback fires after finish is requested, on every exit through this method.
        EfunCloseCallbackManager.getInstant().webCloseClick();
    }

    @Override
    public void onBackPressed() {
        // System back follows the close-button path and loads the next queued URL, without going
        // back in page history.
        onCloseButtonClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The keyboard is closed when focus returns, as well as in onResume and when
            // fullscreen is left.
            EfunAdsWallUtil.closeSoftwarKeyboard(KRADSWebView.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EfunAdsWallUtil.closeSoftwarKeyboard(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(null != mLoadToast){
            // Leaving the screen gives the toast the same success call that onPageFinished makes.
            mLoadToast.success();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The web view is stopped, emptied of child views and destroyed before super.onDestroy
            // runs.
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
