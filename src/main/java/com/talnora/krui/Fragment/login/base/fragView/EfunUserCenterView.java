/*
 * Builds a user-centre panel in code inside a caller-supplied RelativeLayout, with every size
 * scaled from a 707-unit reference width. initTop adds a header with a close button, an avatar
 * frame and account text; initBottom adds a logout button; initBody adds a two-by-two grid of four
 * image buttons between them. initTop and initBottom return the heights they use, so the caller
 * can pass them to initBody as its top and bottom margins. reflushBody, which needs initBody to
 * have run, sets each grid button's visibility and click. Account text comes from the login type
 * and name decrypted from the "Efun.db" store, or from arguments to reflushUserMessageInAre. Every
 * tap goes to an abstract method the subclass implements.
 */
package com.talnora.krui.Fragment.login.base.fragView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunIconImage;

/**
 * 个人中心view
 */

public abstract class EfunUserCenterView {
    /**
     * Reference width: each size is computed as width * n / 707. At width 707, every n is used
     * as-is in pixels.
     */
    private double baseWidth = 707;
    private RelativeLayout topView;
    private RelativeLayout buttomView;
    private RelativeLayout bodyView;
    private LinearLayout accountArea;
    /**
     * areWidth and areMargin are the account area's text width and side gap, stored by
     * loadUserMessageInAre. reflushUserMessageInAre rebuilds the header if either is not positive.
     */
    public int areWidth;
    public int areMargin;
    /**
     * The avatar view, created by createIcon and updated by reflushIcon.
     */
    private EfunIconImage icon;
    /**
     * Any previous header is emptied and removed from the parent, so calling this again replaces
     * it. The header height is 202/707 of width; for example, 353 gives 100. That height is
     * returned for the body's top margin.
     */
    public int initTop(Context context, int width, RelativeLayout relativeLayout, boolean loaduser){
        if(topView!=null){
            topView.removeAllViews();
            relativeLayout.removeView(topView);
        }
        int height = (int) (width * 202/baseWidth);
        topView = new RelativeLayout(context);
        RelativeLayout.LayoutParams topViewParams = new RelativeLayout.LayoutParams(width, height);
        topViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        topView.setLayoutParams(topViewParams);
        relativeLayout.addView(topView);
        createCloseView(context, width, topView);
        createIcon(context,width,topView,loaduser);
        return height;
    }

    /**
     * The button height is 106/707 of width, its width keeps an 861:161 aspect, and a 30/707
     * margin goes above and below. At width 707 this gives a 566 x 106 button in a 166 px strip,
     * and that strip height is returned.
     */
    public int initBottom(Context context, int width,RelativeLayout relativeLayout){
        if(buttomView!=null){
            buttomView.removeAllViews();
        }
        buttomView = new RelativeLayout(context);
        int buttom_btn_height =(int) (width * 106/baseWidth);
        int buttom_btn_width = (int)(buttom_btn_height*861/161f);
        int margin = (int) (width * 30/baseWidth);
        RelativeLayout.LayoutParams buttomViewParams = new RelativeLayout.LayoutParams(width, margin+margin+buttom_btn_height);
        buttomViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        buttomView.setLayoutParams(buttomViewParams);
        relativeLayout.addView(buttomView);

        ImageView logout = new ImageView(context);
        RelativeLayout.LayoutParams logoutParams = new RelativeLayout.LayoutParams(buttom_btn_width,buttom_btn_height);
        logoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        logout.setLayoutParams(logoutParams);
        logout.setBackgroundDrawable(EfunViewConstant.setClickState(context,"efun_kr_center_logout","efun_kr_center_logout"));
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutClick();
            }
        });
        buttomView.addView(logout);
        return margin+margin+buttom_btn_height;
    }

    /**
     * The body is pinned to both parent edges, and the top and bottom margins keep it between
     * header and footer. Each image is half of (height - 25/707 gap) tall, and its width is
     * 1.5053381 times its height. If two columns plus the side margins cannot fit, the width is
     * capped and the height is recomputed from it.
     */
    public void initBody(Context context, int width,int height,int top,int buttom,RelativeLayout relativeLayout){
        if(bodyView!=null){
            bodyView.removeAllViews();
        }
        bodyView = new RelativeLayout(context);
        RelativeLayout.LayoutParams bodyViewParams = new RelativeLayout.LayoutParams(width, height);
        bodyViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        bodyViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        bodyViewParams.topMargin = top;
        bodyViewParams.bottomMargin = buttom;
        bodyView.setLayoutParams(bodyViewParams);
        relativeLayout.addView(bodyView);

        float des = 1.5053381f;

        float oriImageHeightMargin = 25f;
        float oriImageWidthMargin = 41f;
        float oriImageHorizontalMargin = 58f;

        int marginHei = (int) (width * oriImageHeightMargin / 707f);
        int marginWid = (int) (width * oriImageWidthMargin / 707f);
        int marginLR = (int) (width * oriImageHorizontalMargin / 707f);

        int imageHei = (height- marginHei)/2;
        int imageWid = (int) (imageHei*des);

        int screenMaxWid = (width - marginLR*2-marginWid)/2;
        // Example at width 707 and height 400: imageHei = 187 and imageWid = 281, but the cap is
        // (707 - 116 - 41) / 2 = 275. So imageWid becomes 275 and imageHei becomes 182.
        if(screenMaxWid<imageWid){
            imageWid = screenMaxWid;
            imageHei = (int) (imageWid/des);
        }

        // Children are added in a fixed order that reflushBody depends on: 0 top-left, 1
        // top-right, 2 bottom-left, 3 bottom-right.
        for(int i = 0 ;i<4;i++){
            ImageView imageView = new ImageView(context);
            RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(imageWid,imageHei);
            if(i%2==0){
                imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                imageViewParams.leftMargin = marginLR;
            }else{
                imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                imageViewParams.rightMargin = marginLR;
            }

            if(i<2){
                imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
                if(i==0){
                    imageView.setBackgroundDrawable(EfunViewConstant.setClickState(context,"efun_kr_center_pingtai","efun_kr_center_pingtai"));
                }else{
                    imageView.setBackgroundDrawable(EfunViewConstant.setClickState(context,"efun_kr_center_cafe","efun_kr_center_cafe"));
                }
            }else {
                imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
                if(i==2){
                    imageView.setBackgroundDrawable(EfunViewConstant.setClickState(context,"efun_kr_center_bindphone","efun_kr_center_bindphone"));
                }else{
                    imageView.setBackgroundDrawable(EfunViewConstant.setClickState(context,"efun_kr_center_kefu","efun_kr_center_kefu"));
                }
            }
            imageView.setLayoutParams(imageViewParams);
            bodyView.addView(imageView);
        }
    }

    /**
     * status must hold at least four visibility constants, one per grid button in child order. The
     * method reads bodyView directly, so initBody must run first. It acts only when the body has
     * exactly four children. The click listeners are attached here, so the grid buttons do not
     * respond until this is called.
     */
    public void reflushBody(int[] status){
        if(bodyView.getChildCount()==4){
            bodyView.getChildAt(0).setVisibility(status[0]);
            bodyView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pingtaiClick();
                }
            });
            bodyView.getChildAt(1).setVisibility(status[1]);
            bodyView.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cafeClick();
                }
            });
            bodyView.getChildAt(2).setVisibility(status[2]);
            bodyView.getChildAt(2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bindPhoneClick();
                }
            });
            bodyView.getChildAt(3).setVisibility(status[3]);
            bodyView.getChildAt(3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    kefuClick();
                }
            });
        }

    }

    public abstract void pingtaiClick();
    public abstract void cafeClick();
    public abstract void bindPhoneClick();
    public abstract void kefuClick();
    public abstract void logoutClick();
    public abstract void bindAccountClick();

    /**
     * Has no effect until createIcon has made the avatar view.
     */
    public void reflushIcon(BitmapDrawable bm){
        if(icon!=null){
            icon.setImageDrawable(bm);
        }
    }

    /**
     * If either argument is blank, both values are re-read from the store. An "EFUN" login shows
     * the stored username, "MAC" shows "GUEST", and any other type shows the type string itself.
     * Any previous account lines are removed, and the header is rebuilt without loading the user
     * if the area or its sizes are missing.
     */
    public void reflushUserMessageInAre(Context context, String loginType,String mUserNameStr,int width,RelativeLayout relativeLayout){
        if(accountArea!=null){
            accountArea.removeAllViews();
        }
        if(accountArea==null||areWidth<=0||areMargin<=0){
            initTop(context,width,relativeLayout,false);
        }

        if(loginType==null ||"".equals(loginType)||mUserNameStr==null||"".equals(mUserNameStr)){
            loginType = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(context, "Efun.db", "LOGIN_TYPE"));
            if(loginType.equals("EFUN")){
                mUserNameStr = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(context, "Efun.db", "LOGIN_USERNAME"));
            }else if(loginType.equals("MAC")){
                mUserNameStr = "GUEST";
            }else{
                mUserNameStr = loginType;
            }
        }

        final LinearLayout line1 = new LinearLayout(context);
        LinearLayout.LayoutParams userLinParams = new LinearLayout.LayoutParams(areWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        line1.setLayoutParams(userLinParams);
        line1.setOrientation(LinearLayout.HORIZONTAL);
        line1.setGravity(Gravity.CENTER_VERTICAL);
        accountArea.addView(line1);
        // The bind button is as tall as one 16sp text line, and its width keeps a 148:54 ratio; a
        // 54 px line gives 148 px.
        int textSize = 16;
        int binAccountHeight = getFontHeight(context,textSize);
        int binAccountWidth = (int) (binAccountHeight * 148 / 54.0f);

        TextView username_tv  = new TextView(context);

        ImageView bindAccountView = null;

        TextView lin2Textview  = new TextView(context);

        // For "EFUN" logins the name takes the full width and the second line is blank. For other
        // logins the name is narrowed by the button width so the bind button fits beside it, and
        // the second line shows a prompt.
        if(loginType.equals("EFUN")){
            LinearLayout.LayoutParams username_tvParams = new LinearLayout.LayoutParams(areWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
            username_tv.setLayoutParams(username_tvParams);
            lin2Textview.setText("  ");
        }else{
            //显示绑定游戏账号内容
            LinearLayout.LayoutParams username_tvParams = new LinearLayout.LayoutParams(areWidth-binAccountWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            username_tv.setLayoutParams(username_tvParams);

            bindAccountView = new ImageView(context);
            LinearLayout.LayoutParams bindAccountParams = new LinearLayout.LayoutParams(binAccountWidth,binAccountHeight);
            bindAccountView.setLayoutParams(bindAccountParams);
            bindAccountView.setBackgroundDrawable(EfunViewConstant.setClickState(context,"efun_kr_center_bindaccount","efun_kr_center_bindaccount"));
            bindAccountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bindAccountClick();
                }
            });
            lin2Textview.setText("\ub178\ubc14\uacc4\uc815\uc73c\ub85c \uc815\uc2dd\uac00\uc785\ud558\uc138\uc694.");
        }
        username_tv.setTextSize(textSize);
        username_tv.setText(mUserNameStr);
        username_tv.setTextColor(Color.argb(255, 81, 81, 81));
        // Single-line text keeps long names from wrapping out of the fixed-height account area.
        username_tv.setSingleLine(true);
        line1.addView(username_tv);
        if(bindAccountView!=null){
            line1.addView(bindAccountView);
        }

        LinearLayout.LayoutParams lin2TextviewParams = new LinearLayout.LayoutParams(areWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        lin2Textview.setLayoutParams(lin2TextviewParams);
        lin2Textview.setTextColor(Color.argb(255, 125, 125, 125));
        lin2Textview.setTextSize(11);
        lin2Textview.setSingleLine(true);
        accountArea.addView(lin2Textview);

    }

    /**
     * Each section is emptied and its reference dropped. accountArea is cleared together with
     * topView, so a later reflushUserMessageInAre rebuilds the header.
     */
    public void destroyView(){
        if(topView!=null){
            topView.removeAllViews();
            topView = null;
            accountArea = null;
        }
        if(bodyView!=null){
            bodyView.removeAllViews();
            bodyView = null;
        }
        if(buttomView!=null){
            buttomView.removeAllViews();
            buttomView = null;
        }
    }

    /**
     * Measures with a throwaway TextView at the given sp size. Ascent is negative, so descent -
     * ascent, rounded up, is the full pixel height of one line.
     */
    public int getFontHeight(Context context, float fontSize) {
        TextView textView = new TextView(context);
        textView.setTextSize(fontSize);
        Paint paint = textView.getPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }


    /**
     * The close button is a square of 57/707 of width, placed 18/707 from the top and 28/707 from
     * the right; at width 707 that is 57 px, 18 px and 28 px.
     */
    private void createCloseView(Context context, int width,RelativeLayout topView) {
        int margin = (int) (width * 18/baseWidth);
        int margin_left = (int) (width * 28/baseWidth);
        int close_wid_hei = (int) (width * 57/baseWidth);
        Log.i("nova", "closeWidth:" + close_wid_hei);
        ImageView close = new ImageView(context);
        RelativeLayout.LayoutParams closeImageParams = new RelativeLayout.LayoutParams(close_wid_hei, close_wid_hei);
        closeImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        closeImageParams.topMargin = margin;
        closeImageParams.rightMargin = margin_left;
        close.setLayoutParams(closeImageParams);
        close.setBackgroundDrawable(EfunViewConstant.setClickState(context,"efun_kr_center_close","efun_kr_center_close"));
        topView.addView(close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeView();
            }
        });
    }

    public abstract void closeView();

    private void createIcon(Context context, int width, RelativeLayout relativeLayout_top, boolean loadUser) {
        int photo_margin_top = (int) (width * 26/baseWidth);//icon的上间距
        int photo_margin_left = (int) (width * 58/baseWidth);//icon的左间距
        int photo_margin_bottom = (int) (width * 25/baseWidth);//icon的下间距

        int bg_with_hei = (int) (width * 152/baseWidth);//icon的背景图大小
        int photo_with_hei = (int) (width * 104/baseWidth);//icon的图像大小

        int text_margin_left = (int) (width * 116/baseWidth);//中间textview右边距

        ImageView IconBg = new ImageView(context);
        RelativeLayout.LayoutParams IconBgParams = new RelativeLayout.LayoutParams(bg_with_hei, bg_with_hei);
        IconBgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        IconBgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        IconBgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        IconBgParams.topMargin = photo_margin_top;
        IconBgParams.leftMargin = photo_margin_left;
        IconBgParams.bottomMargin = photo_margin_bottom;

        IconBg.setLayoutParams(IconBgParams);
        IconBg.setBackgroundDrawable(EfunViewConstant.setClickState(context,"efun_kr_center_photobg","efun_kr_center_photobg"));
        IconBg.setClickable(false);
        relativeLayout_top.addView(IconBg);

        // Half of the 48-unit difference between the 152-unit frame and the 104-unit photo. Adding
        // it to each frame margin centres the photo inside the frame.
        int margin = (int)(width*48/2/baseWidth);
        icon = new EfunIconImage(context,Color.TRANSPARENT,Color.YELLOW);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(photo_with_hei, photo_with_hei);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		iconParams.topMargin = photo_margin_top+margin;
		iconParams.leftMargin = photo_margin_left+margin;
		iconParams.bottomMargin = photo_margin_bottom+margin;
        icon.setLayoutParams(iconParams);
        icon.setImageDrawable(EfunViewConstant.getBitmapDrawable(context, EfunResourceUtil.findDrawableIdByName(context, "efun_kr_center_nophoto")));
        icon.setClickable(false);
        relativeLayout_top.addView(icon);


        //昵称
        int textWith = width - text_margin_left - photo_margin_left - photo_margin_bottom - bg_with_hei;
        accountArea = new LinearLayout(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(textWith, bg_with_hei);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        textParams.topMargin = photo_margin_top;
        textParams.leftMargin = photo_margin_left + bg_with_hei + photo_margin_bottom;
        textParams.bottomMargin = photo_margin_bottom;
        textParams.rightMargin = text_margin_left;
        accountArea.setOrientation(LinearLayout.VERTICAL);
        accountArea.setLayoutParams(textParams);
        relativeLayout_top.addView(accountArea);
        accountArea.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
        loadUserMessageInAre(context,textWith,photo_margin_bottom,accountArea,loadUser);
    }

    /**
     * The sizes are always stored for later refreshes. Text is built only when loaduser is true;
     * otherwise the area stays empty until reflushUserMessageInAre fills it.
     */
    private void loadUserMessageInAre(Context context,int textWith,int photo_margin_bottom,LinearLayout accountArea,boolean loaduser){
        areWidth = textWith;
        areMargin = photo_margin_bottom;
        if(loaduser){
            String loginType = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(context, "Efun.db", "LOGIN_TYPE"));
            String mUserNameStr;
            if(loginType.equals("EFUN")){
                mUserNameStr = EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(context, "Efun.db", "LOGIN_USERNAME"));
            }else if(loginType.equals("MAC")){
                mUserNameStr = "GUEST";
            }else{
                mUserNameStr = loginType;
            }
            final LinearLayout line1 = new LinearLayout(context);
            LinearLayout.LayoutParams userLinParams = new LinearLayout.LayoutParams(textWith,LinearLayout.LayoutParams.WRAP_CONTENT);
            line1.setLayoutParams(userLinParams);
            line1.setOrientation(LinearLayout.HORIZONTAL);
            line1.setGravity(Gravity.CENTER_VERTICAL);
            accountArea.addView(line1);
            int textSize = 16;
            int binAccountHeight = getFontHeight(context,textSize);
            int binAccountWidth = (int) (binAccountHeight * 148 / 54.0f);

            TextView username_tv  = new TextView(context);

            ImageView bindAccountView = null;

            TextView lin2Textview  = new TextView(context);

            if(loginType.equals("EFUN")){
                LinearLayout.LayoutParams username_tvParams = new LinearLayout.LayoutParams(textWith,LinearLayout.LayoutParams.WRAP_CONTENT);
                username_tv.setLayoutParams(username_tvParams);

                lin2Textview.setText("  ");
            }else{
                //显示绑定游戏账号内容
                LinearLayout.LayoutParams username_tvParams = new LinearLayout.LayoutParams(textWith-binAccountWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                username_tv.setLayoutParams(username_tvParams);

                bindAccountView = new ImageView(context);
                LinearLayout.LayoutParams bindAccountParams = new LinearLayout.LayoutParams(binAccountWidth,binAccountHeight);
                bindAccountView.setLayoutParams(bindAccountParams);
                bindAccountView.setBackgroundDrawable(EfunViewConstant.setClickState(context,"efun_kr_center_bindaccount","efun_kr_center_bindaccount"));
                bindAccountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bindAccountClick();
                    }
                });
                lin2Textview.setText("\ub178\ubc14\uacc4\uc815\uc73c\ub85c \uc815\uc2dd\uac00\uc785\ud558\uc138\uc694.");
            }
            username_tv.setTextSize(textSize);
            username_tv.setText(mUserNameStr);
            username_tv.setTextColor(Color.argb(255, 81, 81, 81));
            username_tv.setSingleLine(true);
            line1.addView(username_tv);
            if(bindAccountView!=null){
                line1.addView(bindAccountView);
            }

            LinearLayout.LayoutParams lin2TextviewParams = new LinearLayout.LayoutParams(textWith,LinearLayout.LayoutParams.WRAP_CONTENT);
            lin2Textview.setLayoutParams(lin2TextviewParams);
            lin2Textview.setTextColor(Color.argb(255, 125, 125, 125));
            lin2Textview.setTextSize(11);
            lin2Textview.setSingleLine(true);
            accountArea.addView(lin2Textview);
        }

    }
}
