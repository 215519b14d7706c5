/*
 * Builds the reset-password form: a title whose back action calls backClick, a ScrollView, name
 * and email fields, and one button. The button passes both EfunEditText objects to changePwdClick,
 * the only action besides back. Sizing follows the registration view: controls are 85% of
 * widthPixels wide and mSpacing is derived the same way.
 */
package com.talnora.krui.Fragment.login.base.fragView;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.view.EfunEditText;
import com.talnora.krui.view.EfunImageView;
import com.talnora.krui.view.EfunViewTitle;

/**
 *重设密码View
 */

public abstract class  EfunResetPwdView {

    /**
     * 返回
     */
    public abstract void backClick();

    /**
     * 修改密码
     * @param name
     * @param email
     */
    public abstract void changePwdClick(EfunEditText name,EfunEditText email);


    public void initView(Activity f,LinearLayout parentLayout,int widthPixels,int heightPixels){

        EfunViewTitle viewTitle = new EfunViewTitle(f,widthPixels);
        viewTitle.init(true, false);
        viewTitle.setTitleMessageByEfun("efun_kr_forgetpwdtitle");
        viewTitle.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backClick();
            }
        },null);
        parentLayout.addView(viewTitle);

        // Same formula as the registration view: a width of 720 gives mSpacing 53.
        int mSpacing = (int) (0.85f*widthPixels*0.17634173f/2);

        /**
         * 创建ScrollView
         */
        ScrollView scrollView = new ScrollView(f);
        // The scroll area's height plus its margin takes up all of heightPixels left below the
        // title.
        LinearLayout.LayoutParams vScroll = new LinearLayout.LayoutParams(widthPixels,heightPixels-viewTitle.getHeightByEfun()-mSpacing/2);
        vScroll.topMargin= mSpacing /2;
        scrollView.setLayoutParams(vScroll);
        scrollView.setFadingEdgeLength(0);
        parentLayout.addView(scrollView);

        /**
         * 创建ScrollView子布局
         */
        LinearLayout ll = new LinearLayout(f);
        // The column asks for the scroll area's height, but the ScrollView measures it at its
        // content height, so longer content still scrolls.
        ll.setLayoutParams(new LinearLayout.LayoutParams(widthPixels,heightPixels-viewTitle.getHeightByEfun()-mSpacing/2));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView.addView(ll);

        final EfunEditText name = new EfunEditText(f, (int) (0.85f * widthPixels));
        // Only the first field gets a top margin; the email field below sits directly under it.
        LinearLayout.LayoutParams eParmes = name.init(0.15881708f, null, "efun_kr_editicon_close_up", "efun_kr_editicon_close_down");
        eParmes.topMargin = mSpacing / 2;
        name.setBackgroundByEfun("efun_kr_edittext_top");
        name.setHint(EfunResourceUtil.findStringByName(f, "efun_username_hint"));
        ll.addView(name);

        final EfunEditText email = new EfunEditText(f, (int) (0.85f * widthPixels));
        eParmes = email.init(0.15881708f, null, "efun_kr_editicon_close_up", "efun_kr_editicon_close_down");
        // The top and bottom backgrounds on the two fields are chosen by name, so they can appear
        // as one joined box.
        email.setBackgroundByEfun("efun_kr_edittext_buttom");
        email.setHint(EfunResourceUtil.findStringByName(f, "efun_email_hint"));
        email.setDismissSoftInfo(true);
        ll.addView(email);

        EfunImageView forgetBtn = new EfunImageView(f,(int)(0.85f*widthPixels));
        LinearLayout.LayoutParams registerParams = forgetBtn.init(0.15881708f);
        registerParams.topMargin = mSpacing/2;
        // The bottom margin is half mSpacing, half of the registration view's bottom margin.
        registerParams.bottomMargin=mSpacing/2;
        forgetBtn.setBackgroundByEfun("efun_kr_forgetpwd_down","efun_kr_forgetpwd_up");
        forgetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button's click goes to changePwdClick with the name and email fields, not
                // their text.
                changePwdClick(name, email);
            }
        });
        ll.addView(forgetBtn);
    }


}
