/*
 * Builds a login screen inside the given parent LinearLayout and sends every user action to
 * abstract callbacks that a subclass implements. initView adds a title bar, then a fixed-height
 * ScrollView holding a vertical column: user name and password fields, a terms check box, login
 * and register buttons, and a row of two text links. Each click handler passes the two
 * EfunEditText objects themselves rather than their text, so the subclass reads the live fields
 * when the click happens. Controls are 85% of widthPixels wide, and most vertical gaps are
 * fractions of mSpacing or of the check box height.
 */
package com.talnora.krui.Fragment.login.base.fragView;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.krui.view.EfunCheckBox;
import com.talnora.krui.view.EfunEditText;
import com.talnora.krui.view.EfunImageView;
import com.talnora.krui.view.EfunViewTitle;

/**
 *
 * efun默认登录界面
 */

public abstract class  EfunLoginView {


    /**
     *返回按钮事件
     */
    public abstract void backClick();

    /**
     * 勾选条款状态改变
     */
    public abstract void checkBoxClick(boolean ischeck);
    /**
     * 阅读条款
     * @param userName
     * @param password
     */
    public abstract void readProxyClick(EfunEditText userName,EfunEditText password);

    /**
     * 登录
     * @param userName
     * @param password
     */
    public abstract void loginClick(EfunEditText userName,EfunEditText password);

    /**
     * 修改密码跳转
     * @param userName
     * @param password
     */
    public abstract void changePwdClick(EfunEditText userName,EfunEditText password);


    /**
     * 注册按钮
     * @param userName
     * @param password
     */
    public  abstract void registerClick(EfunEditText userName,EfunEditText password);

    /**
     * 重设密码跳转
     * @param userName
     * @param password
     */
    public abstract void resetPwdClick(EfunEditText userName,EfunEditText password);

    /**
     * 初始化View
     * @param f
     * @param parentLayout
     * @param widthPixels
     * @param heightPixels
     * @param isRead
     * @param mUserName
     * @param mPassword
     * @param dismissView
     */
    public void initView(final FragmentActivity f,LinearLayout parentLayout,final int widthPixels,int heightPixels,boolean  isRead,String mUserName,String mPassword,View dismissView){

        /**
         * 创建TitleView
         */
        EfunViewTitle viewTitle = new EfunViewTitle(f,widthPixels);
        viewTitle.init(true, false);
        viewTitle.setTitleMessageByEfun("efun_kr_titlemsg_efunlogin");
        // The title bar gets only a back handler, which calls backClick; the second listener
        // argument is null.
        viewTitle.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backClick();
            }
        },null);
        parentLayout.addView(viewTitle);
        // mSpacing is a third of 85% of the width times 0.17634173, the same factor later passed
        // to the edit fields' init. The cast happens before the division, so both steps truncate:
        // widthPixels 720 gives 612 * 0.17634173 = 107.9, cast to 107, then 107 / 3 = 35.
        int mSpacing = (int) (0.85f*widthPixels*0.17634173f)/3;

        final ScrollView scrollView = new ScrollView(f);
        // The scroll view's height plus its top margin of mSpacing/2 makes title, margin and
        // scroll area together equal heightPixels. For example, heightPixels 1280, title 100 and
        // mSpacing 35 give 1280 - 100 - 17 = 1163, plus a 17 px margin.
        LinearLayout.LayoutParams vScroll = new LinearLayout.LayoutParams(widthPixels,heightPixels-viewTitle.getHeightByEfun()-mSpacing/2);
        vScroll.topMargin = mSpacing /2;
        // A fade length of 0 removes the faded strip at the scroll edges.
        scrollView.setFadingEdgeLength(0);
        scrollView.setLayoutParams(vScroll);
        parentLayout.addView(scrollView);

        /**
         * 创建ScroolView子布局
         */
        LinearLayout ll = new LinearLayout(f);
        // Wrap-content height lets the column grow with its controls, so the ScrollView scrolls
        // only when they are taller than the area it has.
        LinearLayout.LayoutParams llParames = new LinearLayout.LayoutParams(widthPixels,LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(llParames);
        ll.setOrientation(LinearLayout.VERTICAL);
        // Centering places the 85%-wide controls in the middle of the full-width column.
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollView.addView(ll);


        /**
         * 账号输入框
         */
        final EfunEditText userName = new EfunEditText(f, (int)(0.85f*widthPixels));
        LinearLayout.LayoutParams eParmes =userName.init(0.17634173f,"efun_kr_editicon_username","efun_kr_editicon_close_up","efun_kr_editicon_close_down");
        // Only the first field gets a top gap of half mSpacing, measured from the top of the
        // scrolling column.
        eParmes.topMargin= mSpacing/2;
        userName.setBackgroundByEfun("efun_kr_edittext_top");
        userName.setHint(EfunResourceUtil.findStringByName(f, "efun_username_hint"));
        ll.addView(userName);



        /**
         * 密码输入框
         */
        final EfunEditText password = new EfunEditText(f,(int)(0.85f*widthPixels));
        // No margin is set, so the password field sits directly under the user name field with
        // no gap.
        password.init(0.17634173f,"efun_kr_editicon_passwork","efun_kr_editicon_close_up","efun_kr_editicon_close_down");
        password.setBackgroundByEfun("efun_kr_edittext_buttom");
        password.setHint(EfunResourceUtil.findStringByName(f, "efun_password_hint"));
        password.isPassword();
        password.setDismissSoftInfo(true);
        ll.addView(password);


        /**
         * 阅读条约
         */
        final EfunCheckBox checkBox = new EfunCheckBox(f,password.getHeightByEfun()/2,(int)(0.85f*widthPixels));
        LinearLayout.LayoutParams cParmas = checkBox.init();
        // The gap above the check box is half the check box's own height.
        cParmas.topMargin = checkBox.getHeightByEfun()/2;
        // Tapping the terms text calls readProxyClick. Changes to the check state go to
        // checkBoxClick through the separate listener below.
        checkBox.setTextViewByEfun("efun_kr_login_proxytext",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readProxyClick(userName,password);
            }
        });
        checkBox.setOnClickedChangedLisner(new EfunCheckBox.ONClickChangedListener() {
            @Override
            public void onChange(boolean isChecked) {
                checkBoxClick(isChecked);
            }
        });
        // The starting check state comes from the isRead argument and is set after the change
        // listener is attached.
        checkBox.setChecked(isRead);
        ll.addView(checkBox);


        /**
         * 登陆按钮
         */
        EfunImageView loginBtn = new EfunImageView(f,(int)(0.85f*widthPixels));
        // Buttons use the factor 0.15881708, slightly smaller than the 0.17634173 used for the
        // edit fields.
        LinearLayout.LayoutParams eBParmes = loginBtn.init(0.15881708f);
        // Login sits three quarters of a check box height below the check box. Register uses three
        // eighths, so with a check box height of 40 the gaps are 30 and 15 px.
        eBParmes.topMargin = checkBox.getHeightByEfun()*3/4;
        loginBtn.setBackgroundByEfun("efun_kr_btnlogin_up","efun_kr_btnlogin_down");
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginClick(userName,password);
            }
        });
        ll.addView(loginBtn);

        /**
         * 注册按钮
         */
        EfunImageView registerBtn = new EfunImageView(f, (int)(0.85f*widthPixels));
        LinearLayout.LayoutParams rParmas = registerBtn.init(0.15881708f);
        rParmas.topMargin = checkBox.getHeightByEfun()*3/8;
        registerBtn.setBackgroundByEfun("efun_kr_btnregister_up", "efun_kr_btnregister_down");
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerClick(userName,password);
            }
        });
        ll.addView(registerBtn);

        /**
         *创建下方布局,修改密码+重设密码
         */
        LinearLayout cLinear = new LinearLayout(f);
        // The link row is 85% wide to line up with the fields above it.
        LinearLayout.LayoutParams cL = new LinearLayout.LayoutParams((int)(0.85f*widthPixels),LinearLayout.LayoutParams.MATCH_PARENT);
        // The link row gets a full mSpacing gap, twice the gap above the first field.
        cL.topMargin=mSpacing;
        ll.addView(cLinear,cL);
        cLinear.setOrientation(LinearLayout.HORIZONTAL);
        /**
         * 修改密码
         */
        TextView changPass = new TextView(f);
        changPass.setText(EfunResourceUtil.findStringByName(f, "efun_changepwd_text"));
        changPass.setTextColor(Color.DKGRAY);
        changPass.setGravity(Gravity.CENTER);
        changPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePwdClick(userName,password);
            }
        });

        /**
         * 重设密码
         */
        TextView findPass = new TextView(f);
        findPass.setText(EfunResourceUtil.findStringByName(f,"efun_forgetpwd_text"));
        findPass.setTextColor(Color.DKGRAY);
        findPass.setGravity(Gravity.CENTER);
        findPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPwdClick(userName,password);
            }
        });

        // Both links share this one params object with weight 1, so they split the row width
        // equally. Any later change to it affects both links.
        LinearLayout.LayoutParams bottomParm = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        bottomParm.weight=1;
        cLinear.addView(changPass,bottomParm);
        cLinear.addView(findPass,bottomParm);


        /**
         * 初始化数据
         */
        if(!EfunStringUtil.isEmpty(mUserName)){
            userName.setTextView(mUserName);
        }
        if(!EfunStringUtil.isEmpty(mPassword)){
            password.setTextView(mPassword);
        }


    }



}
