/*
 * Builds the content of the exit dialog as a vertical stack: a centered logo, then two centered
 * image buttons, with every size and margin derived from the dialog height passed in. All children
 * are created in the constructor, so callers take the two buttons through the public fields or
 * getters afterwards to attach click handlers.
 */
package com.talnora.gameexit.ui;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;

/**
 * 用户退出游戏对化框UI
 */
public class EfunGameExitView extends LinearLayout {
    public Button play, logout;
    private Activity mActivity;
    private int viewW; //dialog的宽
    private int viewH; //dialog的高

    public EfunGameExitView(Activity activity, int viewW, int viewH) {
        super(activity);
        mActivity = activity;
        this.viewW = viewW;
        this.viewH = viewH;
        initView();
    }

    private void initView() {
        //设置背景图片
        setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "efun_gameexit_bg"));
        setOrientation(LinearLayout.VERTICAL);
        //初始化LOGO
        ImageView logo = new ImageView(mActivity);
        logo.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "efun_gameexit_logo"));
        // Sizes scale with the dialog height, and the logo keeps a 2.3 aspect ratio; e.g. viewH
        // 400 gives logoH 100, logoW 230 and a 52 px margin above and below the logo.
        int logoH = (int) (viewH * 0.25);  //logo的高
        int logoW = (int) (logoH * 2.3);   //logo的宽
        int topMarg = (int) (viewH * 0.13); //上下边距
        LinearLayout.LayoutParams logoP = new LinearLayout.
                LayoutParams(logoW, logoH);
        logoP.topMargin = topMarg;
        logoP.bottomMargin = topMarg;
        logoP.gravity = Gravity.CENTER_HORIZONTAL;
        addView(logo, logoP);
        //初始化2个按钮
        play = new Button(mActivity);
        play.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "efun_gameexit_play"));

        logout = new Button(mActivity);
        logout.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, "efun_gameexit_logout"));

        // With viewH 400, btnH is 68 and btnW is (int)(68 * 5.31) = 361; the bottom margin is
        // (int)(52 / 2.5) = 20.
        int btnH = (int) (viewH * 0.17); //按钮的高
        int btnW = (int) (btnH * 5.31);   //按钮的宽

        LinearLayout.LayoutParams btnP = new LinearLayout.
                LayoutParams(btnW, btnH);
        btnP.gravity = Gravity.CENTER_HORIZONTAL;
        btnP.bottomMargin = (int) (topMarg / 2.5);  //设置按钮的下边距
        // One LayoutParams object is shared by both buttons, so they always get the same size,
        // centering and bottom margin.
        addView(play, btnP);
        addView(logout, btnP);
    }

    public Button getPlay() {
        return play;
    }

    public Button getLogout() {
        return logout;
    }
}
