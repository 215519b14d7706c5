/*
 * Builds a registration form inside parentLayout: a title whose back action calls backClick, a
 * ScrollView, a column of four edit fields (name, password, repeated password, email), and a
 * register button. The button passes all four EfunEditText objects to the abstract registerClick,
 * so a subclass supplies all validation and submission. Controls are 85% of widthPixels wide, and
 * the vertical gaps come from mSpacing.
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
 *
 * 注册View
 */

public abstract class  EfunRegisterView {
    /**
     * 返回事件
     */
    public abstract void backClick();

    /**
     * 注册事件
     * @param name
     * @param password
     * @param againPwd
     * @param email
     */
    public abstract void registerClick(EfunEditText name,EfunEditText password,EfunEditText againPwd,EfunEditText email);



    public void initView(Activity f,LinearLayout parentLayout,int widthPixels,int heightPixels){

        EfunViewTitle viewTitle = new EfunViewTitle(f,widthPixels);
        viewTitle.init(true, false);
        viewTitle.setTitleMessageByEfun("efun_kr_registertitle");
        viewTitle.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backClick();
            }
        },null);
        parentLayout.addView(viewTitle);
        // Here the cast comes after halving, unlike the login view, which divides by 3 after the
        // cast. A width of 720 gives 612 * 0.17634173 / 2 = 53.96, truncated to 53.
        int mSpacing = (int) (0.85f*widthPixels*0.17634173f/2);
        /**
         * 创建ScrollView
         */
         ScrollView scrollView = new ScrollView(f);
        // The scroll height plus its top margin of mSpacing/2 adds up to heightPixels minus the
        // title height.
        LinearLayout.LayoutParams vScroll = new LinearLayout.LayoutParams(widthPixels,heightPixels-viewTitle.getHeightByEfun()-mSpacing/2);
        vScroll.topMargin= mSpacing /2;
        scrollView.setLayoutParams(vScroll);

        scrollView.setFadingEdgeLength(0);

        parentLayout.addView(scrollView);

        /**
         * 创建ScrollView子布局
         */
        LinearLayout ll = new LinearLayout(f);
        // The child asks for the scroll view's height, but the scroll view measures it at its
        // content height, so taller content still scrolls.
        ll.setLayoutParams(new LinearLayout.LayoutParams(widthPixels,heightPixels-viewTitle.getHeightByEfun()-mSpacing/2));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView.addView(ll);

        final EfunEditText name = new EfunEditText(f, (int) (0.85f * widthPixels));
        // The null argument is passed to all four fields. Only the name field gets a top margin;
        // later fields reuse the eParmes variable but never change their params.
        LinearLayout.LayoutParams eParmes = name.init(0.15881708f, null, "efun_kr_editicon_close_up", "efun_kr_editicon_close_down");
        eParmes.topMargin = mSpacing / 2;
        // The first field uses a top background, the middle two a plain one, and the last a bottom
        // one, each chosen by name.
        name.setBackgroundByEfun("efun_kr_edittext_top");
        name.setHint(EfunResourceUtil.findStringByName(f, "efun_username_hint"));
        ll.addView(name);

        final EfunEditText password = new EfunEditText(f, (int) (0.85f * widthPixels));
        eParmes = password.init(0.15881708f, null, "efun_kr_editicon_close_up", "efun_kr_editicon_close_down");
        password.setBackgroundByEfun("efun_kr_edittext");
        password.setHint(EfunResourceUtil.findStringByName(f, "efun_password_hint"));
        password.isPassword();
        ll.addView(password);

        final EfunEditText againPwd = new EfunEditText(f, (int) (0.85f * widthPixels));
        eParmes = againPwd.init(0.15881708f, null, "efun_kr_editicon_close_up", "efun_kr_editicon_close_down");
        againPwd.setBackgroundByEfun("efun_kr_edittext");
        againPwd.setHint(EfunResourceUtil.findStringByName(f, "efun_againpassword_hint"));
        againPwd.isPassword();
        ll.addView(againPwd);

        final EfunEditText email = new EfunEditText(f, (int) (0.85f * widthPixels));
        eParmes = email.init(0.15881708f, null, "efun_kr_editicon_close_up", "efun_kr_editicon_close_down");
        email.setBackgroundByEfun("efun_kr_edittext_buttom");
        email.setHint(EfunResourceUtil.findStringByName(f, "efun_email_hint"));
        email.setDismissSoftInfo(true);
        ll.addView(email);


        EfunImageView registerBtn = new EfunImageView(f,(int)(0.85f*widthPixels));
        LinearLayout.LayoutParams registerParams = registerBtn.init(0.15881708f);
        // The button has half mSpacing above it and a full mSpacing below, which keeps a gap at
        // the end of the scrolling column.
        registerParams.topMargin = mSpacing/2;
        registerParams.bottomMargin=mSpacing;
        // Drawable names are passed down-first, the reverse of the order the login view uses for
        // its register button.
        registerBtn.setBackgroundByEfun("efun_kr_btnregister_down","efun_kr_btnregister_up");
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerClick(name, password, againPwd, email);
            }
        });
        ll.addView(registerBtn);

    }

}
