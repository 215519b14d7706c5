/*
 * Builds the first login screen. It lays out a logo title and a background area holding a scroll
 * view with two full-width buttons (own account and Google), a divider, and a horizontal row of
 * two smaller buttons (Facebook and guest). Each button's click goes to one abstract callback, so
 * subclasses only supply the behaviour. The element sizes are derived from the width passed in and
 * from the Google button's height.
 */
package com.talnora.krui.Fragment.login.base.fragView;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunImageView;
import com.talnora.krui.view.EfunLogoTitle;

/**
 * 第一个fragment的view
 * 如果修改界面应该只需要修改这个界面的内容，
 * 在回调中写需要执行的代码
 */

public abstract class EfunFirstFragmentView {

    public void initView(final Activity activity, LinearLayout parentLayout, int width, int height){
        EfunLogoTitle title=new EfunLogoTitle(activity, width);
        title.init();
        parentLayout.addView(title);

        LinearLayout fatherLinear=new LinearLayout(activity);
        // The layout params are set after addView. They still take effect because they are
        // assigned before the view is laid out.
        parentLayout.addView(fatherLinear);
        fatherLinear.setLayoutParams(new LinearLayout.LayoutParams(width, height-title.getHeightByEfun()));
        fatherLinear.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(activity, EfunResourceUtil.findDrawableIdByName(activity, "efun_kr_bg")));

        ScrollView sv=new ScrollView(activity);
        // Example: width 720 gives 612*0.17634173 ≈ 107.9, truncated to 107. The scroll view's top
        // margin is then 53, and its height is height minus the title height minus 53.
        int editHeight=(int) (width*0.85f*0.17634173f);
        LinearLayout.LayoutParams svParams=new LinearLayout.LayoutParams(width,height-title.getHeightByEfun()-editHeight/2);
        svParams.topMargin=(editHeight/2) ;
        sv.setLayoutParams(svParams);
        sv.setFadingEdgeLength(0);
        fatherLinear.addView(sv);

        final LinearLayout sonLL=new LinearLayout(activity);
        sonLL.setOrientation(LinearLayout.VERTICAL);
        sonLL.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams sonParams=new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
        sonParams.topMargin=(int)(width*0.85f*0.17634173f/2);
        sonLL.setLayoutParams(sonParams);
        sv.addView(sonLL);

        //用户自己的账号登陆
        EfunImageView efun=new EfunImageView(activity, (int)(width*0.85f));
        // Both wide buttons use the 0.85 width and the same ratio, and each has a top margin of
        // half its own height.
        LinearLayout.LayoutParams efunParams=efun.init( 0.15881708f);
        efunParams.topMargin=efun.getHeightByEfun()/2;
        efun.setBackgroundByEfun("efun_kr_efuncheck_up", "efun_kr_efuncheck_down");
        sonLL.addView(efun);
        efun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                efunLoginClick();
            }
        });


        //google账号登陆
        EfunImageView google=new EfunImageView(activity, (int)(width*0.85f));
        LinearLayout.LayoutParams googleParams=google.init( 0.15881708f);
        googleParams.topMargin=google.getHeightByEfun()/2;
        google.setBackgroundByEfun("efun_kr_google_up", "efun_kr_google_down");
        sonLL.addView(google);
        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleLoginClick();
            }
        });


        //横线
        EfunImageView line=new EfunImageView(activity, (int)(width*0.85f));
        LinearLayout.LayoutParams lineParams=line.init(( 0.04052574f));
        // The divider's spacing is based on the Google button's height (two thirds of it), not on
        // its own.
        lineParams.topMargin=google.getHeightByEfun()*2/3;
        line.setBackgroundByEfun("efun_kr_morelogin_text", "efun_kr_morelogin_text");
        sonLL.addView(line);


        // A LinearLayout's default orientation is horizontal, so the Facebook and guest buttons
        // sit side by side.
        LinearLayout bottom=new LinearLayout(activity);
        bottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        sonLL.addView(bottom);

        //facebook登陆

        EfunImageView fb=new EfunImageView(activity, google.getHeightByEfun()*6/5);
        LinearLayout.LayoutParams fbParams=fb.init(  1);
        fbParams.topMargin=google.getHeightByEfun()/2;
        fbParams.bottomMargin=fb.getWidthByEfun()/4;
        fbParams.leftMargin=fb.getWidthByEfun()/10;
        fbParams.rightMargin=fb.getWidthByEfun()/10;
        // setBackgroundResource sets a single image, unlike the up/down image pair used by the
        // wide buttons.
        fb.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity, "efun_kr_facebookwithefun"));
        bottom.addView(fb);

        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookLoginClick();
            }
        });

        //随便逛逛~~
        EfunImageView guest=new EfunImageView(activity, google.getHeightByEfun()*6/5);
        LinearLayout.LayoutParams guestParams=guest.init( 1);
        guestParams.topMargin=google.getHeightByEfun()/2;
        guestParams.bottomMargin=guest.getWidthByEfun()/4;
        guestParams.leftMargin=guest.getWidthByEfun()/10;
        guestParams.rightMargin=guest.getWidthByEfun()/10;
        guest.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity, "efun_kr_guestwithefun"));
        bottom.addView(guest);
        guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                macLoginClick();
            }
        });



    }

    /**
     * Each callback is wired to exactly one button. Nothing here runs before or after them.
     */
    public abstract void facebookLoginClick();
    public abstract void efunLoginClick();
    public abstract void googleLoginClick();
    public abstract void macLoginClick();

}
