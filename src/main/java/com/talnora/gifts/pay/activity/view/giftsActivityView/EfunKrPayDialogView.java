/*
 * Builds a Korean-style payment confirmation panel in code and returns itself as the view to
 * display. The constructor decides from the url and from whether two drawables exist if a third
 * button is allowed. initView then sizes a background panel from the screen's short side and
 * stacks a stone row, a money row and a notice image top to bottom using numeric view ids. It
 * places cancel and submit buttons along the bottom, plus the optional third button, and attaches
 * the caller's click listeners. onDestory later drops the panel's background drawable.
 */
package com.talnora.gifts.pay.activity.view.giftsActivityView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

public class EfunKrPayDialogView extends BaseLinearLayout {
    private final float dex_PORTRAIT = 0.8f;// 竖屏宽度比例
    private final float dex_LANDSCAPE = 0.9f;// 横屏高度比例

    private RelativeLayout background;
    /**
     * Drawable resource names, resolved by name at run time, so each must match a drawable in the
     * app package.
     */
    public static final String BASE_PAY_BACKGROUND = "efun_kr_base_pay_bg";
    public static final String BASE_PAY_CANCLE_UP = "efun_kr_base_pay_cancle_up";
    public static final String BASE_PAY_CANCLE_DOWN = "efun_kr_base_pay_cancle_down";
    public static final String BASE_PAY_SUBMIT_UP = "efun_kr_base_pay_submit_up";
    public static final String BASE_PAY_SUBMIT_DOWN = "efun_kr_base_pay_submit_down";
    public static final String BASE_PAY_STONE = "efun_kr_base_pay_stone";
    public static final String BASE_PAY_MONEY = "efun_kr_base_pay_money";
    public static final String BASE_PAY_NOTICE = "efun_kr_base_pay_notice";
    public static final String BASE_PAY_OTHER_UP = "efun_kr_base_other_up";
    public static final String BASE_PAY_OTHER_DOWN = "efun_kr_base_other_down";
    private final float iconDex = 0.26153848f;
    /**
     * Fraction of the panel width that, after integer division by 3, becomes the base spacing unit
     * marginLeft in initView.
     */
    private final float iconLeftAndTop = 0.20769231f;
    // 文字左边线
    private final float textLeftMargin = 0.06923077f;

    /**
     * Fraction of the panel width used as the notice image's left, right and top margin.
     */
    private final float noticeLeftMargin = 0.07692308f;
    // 通知标志高宽比例
    private final float noticeHeightOfWidth = 0.10818713f;
    // 充值按键和取消按键的宽度
    private final float btnWidth = 0.33076924f;
    /**
     * Height-to-width ratio of the submit and cancel buttons.
     */
    private final float btnHeightOfWidth = 0.29118773f;

    /**
     * Height-to-width ratio of the third button; initView divides the button height by it to get a
     * width.
     */
    private final float btnHeightOfWidthOther = 0.124590166f;
    // 钻石和金额图标的宽度比例
    private final float moneyWidthDex = 0.16923077f;

    /**
     * Height-to-width ratio shared by the stone and money icons.
     */
    private final float moneyHeightOfWidth = 0.2578125f;

    private int color;
    private String url;
    /**
     * Set only in the constructor and read by initView to add the third button and lift the other
     * two.
     */
    private boolean allowShowOther = false;

    public EfunKrPayDialogView(Context context, String url, int color) {
        super(context);
        setGravity(Gravity.CENTER);
        this.url = url;
        this.color = color;
        // A null or empty url leaves allowShowOther false, so no third button is built.
        if (url != null && !"".equals(url)) {
            EfunLogUtil.logD("储值弹窗  需要显示第三个按钮");
            allowShowOther = true;
            // getIdentifier returns 0 when no drawable has that name, so both pressed and normal
            // images must exist or the button is disabled below.
            int downResId = context.getResources().getIdentifier(BASE_PAY_OTHER_DOWN, "drawable", context.getPackageName());
            int upResId = context.getResources().getIdentifier(BASE_PAY_OTHER_UP, "drawable", context.getPackageName());
            if (downResId <= 0 || upResId <= 0) {
                EfunLogUtil.logD("储值弹窗  第三个按钮图片未找到");
                allowShowOther = false;
            }
        } else {
            EfunLogUtil.logD("储值弹窗  不需要显示第三个按钮");
        }
    }

    /**
     * 初始化界面 支持横竖屏, screenOrientation为0时按横屏布局
     */
    public View initView(int screenOrientation, String money, String stone, OnClickListener submitClickListener, OnClickListener cancelClickListener,
            OnClickListener otherClick) {
        
        // Index 0 and 1 are compared only to find the short side, so their order does not matter
        // here.
        int[] screen = getSreen(getContext());

        Log.i("efun", "结果为:" + screen[0] + "  " + screen[1] + " 屏幕是" + screenOrientation);

        int width;
        int height;
        int shortSide;
        // Any value other than 0 takes the portrait branch; both branches pick the same short side
        // and differ only in which dimension it drives.
        if (screenOrientation == 0) {
            if (screen[0] > screen[1]) {
                shortSide = screen[1];
            } else {
                shortSide = screen[0];
            }
            Log.i("efun", "当前为landscape");

            // Landscape sizes by height. For a 1080x1920 screen, shortSide 1080 gives height 972, and
            // width (int)(972 * 1.028786) = 999.
            height = (int) (shortSide * dex_LANDSCAPE);

            // Past 1000 px only half the excess is kept, e.g. a 1440 short side gives 1296, which
            // becomes 1148.
            if (height > 1000) {
                height = 1000 + ((height - 1000) / 2);
            }
            width = (int) (height * 1.028786f);
        } else {
            if (screen[0] > screen[1]) {
                shortSide = screen[1];
            } else {
                shortSide = screen[0];
            }
            Log.i("efun", "当前为portrait");

            // Portrait sizes by width; for a 1080x1920 screen, width is 864 and height (int)(864 *
            // 0.9720195) = 839, and a width of 1152 would shrink to 1076.
            width = (int) (shortSide * dex_PORTRAIT);

            if (width > 1000) {
                width = 1000 + ((width - 1000) / 2);
            }

            height = (int) (width * 0.9720195f);
        }

        Log.i("efun", "after width:" + width + "   height:" + height);

        background = new RelativeLayout(getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);

        background.setLayoutParams(params);
        background.setBackgroundDrawable(getBitmapDrawable(getContext(), EfunResourceUtil.findDrawableIdByName(getContext(), BASE_PAY_BACKGROUND)));
        // Setting a listener, even null, makes the panel clickable, so taps inside it are consumed
        // by the panel instead of reaching views behind it.
        background.setOnClickListener(null);

        // With width 864, (int)(864 * 0.20769231) = 179 and 179 / 3 = 59; the stone row then sits
        // 236 px below the top and the text sits 19 px right of each icon.
        int marginLeft = (int) (width * iconLeftAndTop) / 3;
        /**
         * 钻石
         */
        LinearLayout stoneBg = new LinearLayout(getContext());
        // Ids 300 and 301 are targets of the BELOW rules that follow, so changing one means
        // changing the matching rule.
        stoneBg.setId(300);
        RelativeLayout.LayoutParams stoneBgParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        stoneBgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        stoneBgParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        stoneBgParams.topMargin = marginLeft * 4;
        stoneBg.setLayoutParams(stoneBgParams);
        stoneBg.setGravity(Gravity.CENTER);
        background.addView(stoneBg);
        // With width 864 the icons are 146 x 37 px.
        int moneyWidth = (int) (width * moneyWidthDex);
        int moneyHeight = (int) (moneyWidth * moneyHeightOfWidth);
        ImageView stoneIcon = new ImageView(getContext());
        LinearLayout.LayoutParams stoneParams = new LinearLayout.LayoutParams(moneyWidth, moneyHeight);
        stoneIcon.setLayoutParams(stoneParams);
        stoneIcon.setBackgroundDrawable(getBitmapDrawable(getContext(), EfunResourceUtil.findDrawableIdByName(getContext(), BASE_PAY_STONE)));
        stoneBg.addView(stoneIcon);

        TextView stoneText = new TextView(getContext());
        LinearLayout.LayoutParams stoneTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        stoneTextParams.leftMargin = marginLeft / 3;
        stoneText.setLayoutParams(stoneTextParams);
        stoneText.setTextColor(color);
        stoneText.setPadding(0, 0, 0, 0);
        stoneText.setIncludeFontPadding(false);
        stoneText.setText(stone);
        stoneBg.addView(stoneText);
        /**
         * 金额
         */
        LinearLayout moneyBg = new LinearLayout(getContext());
        moneyBg.setId(301);
        RelativeLayout.LayoutParams moneyBgParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Keeps the money row under the stone row with a half-unit gap, 29 px at width 864.
        moneyBgParams.addRule(RelativeLayout.BELOW, 300);
        moneyBgParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        moneyBgParams.topMargin = (marginLeft / 2);
        moneyBg.setLayoutParams(moneyBgParams);
        moneyBg.setGravity(Gravity.CENTER);
        background.addView(moneyBg);
        ImageView moneyIcon = new ImageView(getContext());
        LinearLayout.LayoutParams moneyIconParams = new LinearLayout.LayoutParams(moneyWidth, moneyHeight);
        moneyIcon.setLayoutParams(moneyIconParams);
        moneyIcon.setBackgroundDrawable(getBitmapDrawable(getContext(), EfunResourceUtil.findDrawableIdByName(getContext(), BASE_PAY_MONEY)));
        moneyBg.addView(moneyIcon);
        TextView moneyText = new TextView(getContext());
        LinearLayout.LayoutParams moneyTextParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        moneyTextParams.leftMargin = marginLeft / 3;
        moneyText.setLayoutParams(moneyTextParams);
        moneyText.setTextColor(color);
        moneyText.setPadding(0, 0, 0, 0);
        moneyText.setIncludeFontPadding(false);
        moneyText.setText(money);
        moneyBg.addView(moneyText);
        /**
         * 标志
         */
        ImageView noticeView = new ImageView(getContext());
        noticeView.setId(302);
        // At width 864 the margin is 66, the notice 732 px wide and (int)(732 * 0.10818713) = 79
        // px tall, placed under the money row.
        int noticeMargin = (int) (width * noticeLeftMargin);
        int noticeWidth = width - (noticeMargin * 2);
        int noticeHeight = (int) (noticeWidth * noticeHeightOfWidth);
        RelativeLayout.LayoutParams noticeParams = new RelativeLayout.LayoutParams(noticeWidth, noticeHeight);
        noticeParams.leftMargin = noticeMargin;
        noticeParams.rightMargin = noticeMargin;
        noticeParams.topMargin = noticeMargin;
        noticeParams.addRule(RelativeLayout.BELOW, 301);
        noticeView.setLayoutParams(noticeParams);
        noticeView.setBackgroundDrawable(getBitmapDrawable(getContext(), EfunResourceUtil.findDrawableIdByName(getContext(), BASE_PAY_NOTICE)));
        background.addView(noticeView);
        /**
         * 充值按钮
         */

        int submitWidth = (int) (width * btnWidth);
        // At width 864 the buttons are 285 x 82 px.
        int submitHeight = (int) (submitWidth * btnHeightOfWidth);
        // Splits the width left over by the two buttons into three equal gaps, (864 - 570) / 3 =
        // 98, used as the outer margins and the bottom margin.
        int buttonGap = ((width - ( 2 * submitWidth)) / 3);
        // At width 864 this gives (int)(82 / 0.124590166) = 658 px.
        int thirdButtonWidth = (int) (submitHeight / btnHeightOfWidthOther);
        ImageView submitView = new ImageView(getContext());
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(submitWidth, submitHeight);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        submitParams.rightMargin = buttonGap;
        // With a third button, submit and cancel are raised by one button height, so their bottom
        // margin goes from 98 to 180 px at width 864.
        submitParams.bottomMargin = buttonGap + (allowShowOther ? submitHeight : 0);
        submitView.setLayoutParams(submitParams);
        submitView.setBackgroundDrawable(setClickState(getContext(), BASE_PAY_SUBMIT_DOWN, BASE_PAY_SUBMIT_UP));
        submitView.setOnClickListener(submitClickListener);
        background.addView(submitView);
        /**
         * 取消按钮
         */

        ImageView cancleView = new ImageView(getContext());
        RelativeLayout.LayoutParams cancleParams = new RelativeLayout.LayoutParams(submitWidth, submitHeight);
        cancleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        cancleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        cancleParams.bottomMargin = buttonGap + (allowShowOther ? submitHeight : 0);
        cancleParams.leftMargin = buttonGap;
        cancleView.setLayoutParams(cancleParams);
        cancleView.setBackgroundDrawable(setClickState(getContext(), BASE_PAY_CANCLE_DOWN, BASE_PAY_CANCLE_UP));
        cancleView.setOnClickListener(cancelClickListener);
        background.addView(cancleView);
        /**
         * 第三个按钮
         */
        if (allowShowOther) {
            ImageView otherButton = new ImageView(getContext());
            RelativeLayout.LayoutParams otherParams = new RelativeLayout.LayoutParams(thirdButtonWidth, submitHeight);

            // Anchored to both side edges with buttonGap margins and to the bottom edge of the
            // panel.
            otherParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            otherParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            otherParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // At width 864 this is 98 - 41 = 57 px, putting the third button's top 41 px below the
            // raised buttons; if buttonGap were under half the button height the margin would go
            // negative.
            otherParams.bottomMargin = buttonGap - submitHeight / 2;
            otherParams.leftMargin = buttonGap;
            otherParams.rightMargin = buttonGap;
            otherButton.setLayoutParams(otherParams);
            otherButton.setBackgroundDrawable(setClickState(getContext(), BASE_PAY_OTHER_DOWN, BASE_PAY_OTHER_UP));
            otherButton.setOnClickListener(otherClick);
            background.addView(otherButton);
        }
        // Adds the finished panel to this layout, which the constructor centred, and returns this
        // so the caller can show the whole view.
        addView(background);
        return this;
    }

    /**
     * Writes the given size into the window's attribute object.
     */
    private void setWindowLayout(Window window, int width, int height) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
    }

    /**
     * 按目标尺寸采样加载图片资源
     */
    private BitmapDrawable getBitmap(Context context, int resId, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without building pixels, so the sample
        // size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        Bitmap result = BitmapFactory.decodeResource(context.getResources(), resId, options);
        // Must run between the two passes, since it reads the sizes the first pass filled in.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        // The second pass decodes pixels at 1 / inSampleSize of each side.
        result = BitmapFactory.decodeResource(context.getResources(), resId, options);
        return new BitmapDrawable(result);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // A source no larger than the request in both sides keeps factor 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            // The smaller rounded ratio wins, e.g. a 1000x800 image for 250x200 gives ratios 4 and
            // 4, so 4; a 1200x800 image for 500x200 gives 4 and 2, so 2.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public void onDestory() {
        // Does nothing before initView has built the panel; any exception from clearing the
        // drawable is swallowed.
        if (background != null) {
            try {
                background.setBackgroundDrawable(null);
                Log.i("efun", "设置EfunKrGiftView背景图片为null");
            } catch (Exception e) {
            }
        }
    }

}
