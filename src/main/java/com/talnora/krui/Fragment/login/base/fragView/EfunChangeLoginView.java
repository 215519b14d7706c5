/*
 * Builds the "continue with the remembered account" screen. initView reads the encrypted login
 * type from the local "Efun.db" store and decrypts it. If the type is kakao or empty, it hands off
 * to unKnowLoginMode and adds nothing. Otherwise it lays out a logo title, a read-only field
 * showing the account, a login button and a divider. Subclasses supply the three abstract
 * callbacks that the clicks and the unknown-mode case route to.
 */
package com.talnora.krui.Fragment.login.base.fragView;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunAlertDialog;
import com.talnora.krui.view.EfunEditText;
import com.talnora.krui.view.EfunImageView;
import com.talnora.krui.view.EfunLogoTitle;

/**
 * 更换登陆方式的view
 */

public abstract class EfunChangeLoginView {

    public void initView(final Activity activity, LinearLayout parentView, int viewWidth, int viewHeight){
        String loginType=EfunCipher.decryptEfunData( EfunDatabase.getSimpleString(activity, "Efun.db", "LOGIN_TYPE"));


        // Kakao is matched case-insensitively and then set to null. The next check sends it to
        // unKnowLoginMode just like an empty value, so parentView stays untouched.
        if(loginType.toLowerCase().equals("kakao")){
            loginType=null;
        }
        if(loginType==null||loginType.equals("")){
            unKnowLoginMode();
            return;
        }
        // The title is added first because the remaining layout heights subtract
        // title.getHeightByEfun().
        EfunLogoTitle title=new EfunLogoTitle(activity,viewWidth);
        title.init();
        parentView.addView(title);

        LinearLayout linear=new LinearLayout(activity);
        linear.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, viewHeight-title.getHeightByEfun()));
        linear.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(activity, EfunResourceUtil.findDrawableIdByName(activity, "efun_kr_bg")));
        parentView.addView(linear);

        // Example: viewWidth 720 gives 720*0.85 = 612, then 612*0.17634173 ≈ 107.9, truncated to
        // 107. The scroll view therefore gets a top margin of 53 and a height of viewHeight minus
        // the title height minus 53.
        int editHeight=(int) (viewWidth*0.85f*0.17634173f);

        ScrollView sv=new ScrollView(activity);
        LinearLayout.LayoutParams svParams=new LinearLayout.LayoutParams(viewWidth,viewHeight-title.getHeightByEfun()-editHeight/2);
        svParams.topMargin=(editHeight/2);
        sv.setFadingEdgeLength(0);
        sv.setLayoutParams(svParams);
        linear.addView(sv);

        LinearLayout layout=new LinearLayout(activity);
        LinearLayout.LayoutParams sonParams=new LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This is the same value computed in float before the cast: 107.9/2 ≈ 53.96, truncated to
        // 53. That matches editHeight/2 here.
        sonParams.topMargin=(int)(viewWidth*0.85f*0.17634173f/2);
        layout.setLayoutParams(sonParams);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        sv.addView(layout);

        //输入框
        final EfunEditText user=new EfunEditText(activity, (int)(viewWidth*0.85f));
        user.setAllowRightShowAllay(true);
        LinearLayout.LayoutParams userParams=user.init(0.15881708f,"efun_kr_editicon_account","efun_kr_editicon_close_up","efun_kr_editicon_close_down");
        userParams.topMargin=user.getHeightByEfun()/2;
        user.setBackgroundByEfun("efun_kr_edittext_top");
        // Text shown by login type: EFUN shows the decrypted stored LOGIN_USERNAME, MAC shows
        // "GUEST", and any other type shows the type string itself.
        if(loginType.equals("EFUN")){
            String mUserNameStr=EfunCipher.decryptEfunData( EfunDatabase.getSimpleString(activity, "Efun.db", "LOGIN_USERNAME"));
            user.setTextView(mUserNameStr);
        }else{
            if(loginType.equals("MAC")){
                user.setTextView("GUEST");
            }
            else{
                user.setTextView(loginType);
            }
        }
        // If the field has text, the right icon goes through an EfunAlertDialog. On confirm, that
        // dialog clears stored user data and then calls changeLoginClick. An exception while
        // clearing is only printed, and changeLoginClick still runs. If the field is empty, the
        // icon calls changeLoginClick directly with no dialog.
        user.setRightClick(new View.OnClickListener() {//清除本地数据
            @Override
            public void onClick(View v) {
                if(user.getTextView()!=null&&!user.getTextView().equals("")){
                    EfunAlertDialog dialog=new EfunAlertDialog(activity);
                    dialog.setMessage(EfunResourceUtil.findStringByName(activity, "efun_chagelogin_dialogmessage"));
                    dialog.setOnClickListener(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                EfunRestarGameCallback.cleanUserStom(activity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            changeLoginClick();
                        }
                    });
                }else{
                    changeLoginClick();
                }
            }
        });
        user.setDisFource();
        // The field is not focusable, so it only displays the remembered account. The right icon
        // is its only action.
        user.setFocusable(false);
        layout.addView(user);

        //登陆按钮
        EfunImageView login=new EfunImageView(activity, (int)(viewWidth*0.85f));
        // The button passes the same width and ratio as the input field above it.
        LinearLayout.LayoutParams loginParams=login.init( 0.15881708f);
        loginParams.topMargin=login.getHeightByEfun()/2;
        login.setBackgroundByEfun("efun_kr_btnlogin_up", "efun_kr_btnlogin_down");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginThisAccountClick();
            }
        });
        layout.addView(login);

        EfunImageView line=new EfunImageView(activity, (int)(viewWidth*0.85f));
        LinearLayout.LayoutParams lineParams=line.init( 0.04052574f);
        // The divider's top margin is two thirds of the login button's height. The same image is
        // used for both of its states.
        lineParams.topMargin=login.getHeightByEfun()*2/3;
        line.setBackgroundByEfun("efun_kr_morelogin_text", "efun_kr_morelogin_text");
        layout.addView(line);
    }

    /**
     * changeLoginClick runs after the right icon's action. loginThisAccountClick runs from the
     * login button. unKnowLoginMode runs instead of building any views.
     */
    public abstract void changeLoginClick();
    public abstract void loginThisAccountClick();
    public abstract void unKnowLoginMode();
}
