/*
 * Builds the change-password form. It has a title with a back action, a scroll view holding four
 * stacked input fields (account, old password, new password, confirmation) and a submit button.
 * The class itself reads and validates no input: the back action goes to backClick, and the button
 * hands the four field widgets to changePwdClick for the subclass to handle.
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
 * 更改密码的fragment
 */

public abstract class EfunChangePwdView {
    public void initView(final Activity activity, LinearLayout parentLayout, int width, int height){

        EfunViewTitle title = new EfunViewTitle(activity, width);
        title.init(true, false);
        title.setTitleMessageByEfun("efun_kr_changepwdtitle");
        // Only the first listener is supplied; the second one is passed as null.
        title.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        }, null);
        parentLayout.addView(title);


        // Example: width 720 gives 612*0.17634173/2 ≈ 53.96, truncated to 53. The scroll view's
        // top margin is then margin/2 = 26, and its height is reduced by the same 26.
        int margin=(int)(width*0.85f*0.17634173f/2);
        ScrollView sv=new ScrollView(activity);
        LinearLayout.LayoutParams svParams=new LinearLayout.LayoutParams(width,height-title.getHeightByEfun()-margin/2);
        svParams.topMargin=margin/2;
        sv.setLayoutParams(svParams);
        sv.setFadingEdgeLength(0);
        parentLayout.addView(sv);

        LinearLayout ll=new LinearLayout(activity);
        // The inner column gets the scroll view's fixed height rather than WRAP_CONTENT.
        ll.setLayoutParams(new LinearLayout.LayoutParams(width, height-title.getHeightByEfun()-margin/2));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        sv.addView(ll);

        final EfunEditText name=new EfunEditText(activity, (int)(width*0.85f));
        // No left icon name is passed. Only this first field's params get a top margin, so the
        // other three fields sit directly below it.
        LinearLayout.LayoutParams nameParams=name.init( 0.15881708f, null,"efun_kr_editicon_close_up","efun_kr_editicon_close_down");
        nameParams.topMargin=margin/2;
        // The background images make the four fields read as one group. The first uses
        // "edittext_top", the two middle fields use "edittext", and the last uses
        // "edittext_buttom".
        name.setBackgroundByEfun("efun_kr_edittext_top");
        name.setHint(EfunResourceUtil.findStringByName(activity, "efun_username_hint"));
        ll.addView(name);

        final EfunEditText password=new EfunEditText(activity, (int)(width*0.85f));
        password.init(0.15881708f, null,"efun_kr_editicon_close_up","efun_kr_editicon_close_down");
        password.setBackgroundByEfun("efun_kr_edittext");
        password.setHint(EfunResourceUtil.findStringByName(activity, "efun_oldpassword_hint"));
        // isPassword is called on the three password fields but not on the account field.
        password.isPassword();
        ll.addView(password);

        final EfunEditText newPwd=new EfunEditText(activity, (int)(width*0.85f));
        newPwd.init( 0.15881708f, null, "efun_kr_editicon_close_up", "efun_kr_editicon_close_down");
        newPwd.setBackgroundByEfun("efun_kr_edittext");
        newPwd.setHint(EfunResourceUtil.findStringByName(activity, "efun_newpassword_hint"));
        newPwd.isPassword();
        ll.addView(newPwd);

        final EfunEditText confirmPwd=new EfunEditText(activity,(int)(width*0.85f));
        confirmPwd.init( 0.15881708f, null, "efun_kr_editicon_close_up", "efun_kr_editicon_close_down");
        confirmPwd.setBackgroundByEfun("efun_kr_edittext_buttom");
        confirmPwd.setHint(EfunResourceUtil.findStringByName(activity, "efun_againpassword_hint"));
        confirmPwd.isPassword();
        // Only the last field in the group sets setDismissSoftInfo(true).
        confirmPwd.setDismissSoftInfo(true);
        ll.addView(confirmPwd);

        EfunImageView changeBtn=new EfunImageView(activity, (int)(width*0.85f));
        // The button's top and bottom margins are both margin/2, matching the gap above the first
        // field.
        LinearLayout.LayoutParams registerParams=changeBtn.init(0.15881708f);
        registerParams.topMargin=margin/2;
        registerParams.bottomMargin=margin/2;
        changeBtn.setBackgroundByEfun("efun_kr_changepwd_down", "efun_kr_changepwd_up");
        changeBtn.setOnClickListener(new View.OnClickListener() {//更改密码
            @Override
            public void onClick(View view) {
                // The fields are passed in on-screen order: name, old password, new password,
                // confirmation.
                changePwdClick(name,password,newPwd,confirmPwd);
            }
        });
        ll.addView(changeBtn);
    }

    public abstract void backClick();
    /**
     * The arguments are the widgets themselves, not strings. The subclass reads the text and
     * performs any checks.
     */
    public abstract void changePwdClick(EfunEditText name,EfunEditText password,EfunEditText newPassword,EfunEditText confirmPassword);

}
