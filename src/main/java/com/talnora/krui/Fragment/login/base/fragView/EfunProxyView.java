/*
 * Builds a terms-consent panel three quarters of heightPixels tall: a title, three rows that each
 * hold a check box image, a message image and a forward button, then a bottom row with two agree
 * buttons. Check state lives in each check box's view tag, 0 for clear and 1 for ticked, not in a
 * field. CheckBoxClick flips one tag and its image, then sums the tags to decide whether
 * clickAgreen is enabled, which it records in clickAgreen's own tag. Forward buttons report their
 * row index through forward(int), and both agree buttons lead to allCheckBoxClick. initView must
 * call createItem and addBottom before the wiring loop, because that loop reads the arrays and
 * fields those methods fill.
 */
package com.talnora.krui.Fragment.login.base.fragView;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunViewTitle;

public abstract class EfunProxyView {


    /**
     * allAgreen calls allCheckBoxClick on every tap. clickAgreen calls it only while its tag is 1.
     */
    private ImageView allAgreen;//All Agreen button
    private ImageView clickAgreen;

    /**
     * Both arrays are indexed by row position 0 to 2 and filled by createItem. A position of 3 or
     * more would throw ArrayIndexOutOfBoundsException.
     */
    ImageView checkboxs[]= new ImageView[3];//放置所有checkbox
    ImageView forward[] = new ImageView[3];//放置所有下一步按钮


    /**
     * The view id counter is pre-incremented twice per row, so the three rows get ids 1990 to
     * 1995. The ids let the RelativeLayout rules in createItem refer to sibling views.
     */
    int id = 1989;
    public void initView(Activity f,LinearLayout contentParentLayout,int widthPixels,int heightPixels,boolean isFirstFragment){


        LinearLayout parentLayout = new LinearLayout(f);
        // The panel fills the width, and its height is heightPixels * 3 / 4 in integer math.
        parentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,heightPixels * 3/4));
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(f, EfunResourceUtil.findDrawableIdByName(f, "efun_kr_loginbg")));
        contentParentLayout.addView(parentLayout);


        EfunViewTitle viewTitle = new EfunViewTitle(f,widthPixels);
        viewTitle.init(false, false);
        viewTitle.setTitleMessageByEfun("efun_kr_proxy_title");
        parentLayout.addView(viewTitle);


        // 40/135F is float division, so mSpacing scales with the title height. A title height of
        // 135 gives 40; a height of 100 gives 29.6, truncated to 29.
        int mSpacing = (int)(40/135F * viewTitle.getHeightByEfun());
        createItem(f,parentLayout, mSpacing, widthPixels, 0, EfunResourceUtil.findDrawableIdByName(f,"efun_kr_proxy_usermsg"));
        createItem(f,parentLayout, mSpacing, widthPixels, 1, EfunResourceUtil.findDrawableIdByName(f,"efun_kr_proxy_privatemsg"));
        createItem(f,parentLayout, mSpacing, widthPixels, 2, EfunResourceUtil.findDrawableIdByName(f, "efun_kr_proxy_adsmsg"));
        addBottom(f, parentLayout, mSpacing, widthPixels);

        // Each ForwardClick keeps its own copy of i, so the button in row 1 always reports 1.
        for(int i=0;i<forward.length;i++){
            ImageView fImage =forward[i];
            if(fImage!=null) {
                fImage.setOnClickListener(new ForwardClick(i));
            }
        }

        if(allAgreen!=null){
            allAgreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    allCheckBoxClick();
                }
            });
        }
        if(clickAgreen!=null){
            clickAgreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag starts at 0 in addBottom and becomes 1 only when CheckBoxClick finds
                    // both counted boxes ticked.
                    if(Integer.parseInt(v.getTag().toString())==1) {
                        allCheckBoxClick();
                    }
                }
            });
        }


    }

    /**
     * Add Items
     * @param f
     * @param parentLayout
     * @param mSpacing
     * @param widthPixels
     * @param position
     * @param msgBg
     */
    private void createItem(Activity f,LinearLayout parentLayout,int mSpacing,int widthPixels,int position,int msgBg){
        // Sizes use integer math from widthPixels. With a width of 780, the check box is 780 * 20
        // / 390 = 40 px and the row is 40 * 40 / 35 = 45 px.
        int checkBoxHeight= widthPixels*20/390;
        int itemHeight =  checkBoxHeight*40/35;


        LinearLayout.LayoutParams rParames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,itemHeight);
        // Each row is inset by mSpacing on the left and right and has twice mSpacing above it.
        rParames.setMargins(mSpacing,mSpacing*2,mSpacing,0);
        RelativeLayout userRelative = new RelativeLayout(f);
        userRelative.setLayoutParams(rParames);

        parentLayout.addView(userRelative);


        {
            //创建checkBox
            ImageView checkBox = new ImageView(f);
            // Tag 0 marks the box as clear; CheckBoxClick reads it with toString and parseInt.
            checkBox.setTag(0);
            checkBox.setOnClickListener(new CheckBoxClick(f));
            RelativeLayout.LayoutParams checkParames = new RelativeLayout.LayoutParams(checkBoxHeight, checkBoxHeight);
            checkParames.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            checkParames.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            // An id must be set before the message view's RIGHT_OF rule refers to this box.
            checkBox.setId(++id);
            checkBox.setLayoutParams(checkParames);
            checkBox.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(f, "efun_kr_proxy_unselect"));
            userRelative.addView(checkBox);
            checkboxs[position] = checkBox;

        }

        {
            //创建Button
            ImageView bButton = new ImageView(f);
            // The forward button width is itemHeight * 309 / 80, so a 45 px row gives 13905 / 80 =
            // 173 px.
            RelativeLayout.LayoutParams checkParames = new RelativeLayout.LayoutParams((itemHeight*309)/80, itemHeight);
            checkParames.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            checkParames.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            bButton.setId(++id);
            bButton.setLayoutParams(checkParames);
            bButton.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(f, "efun_kr_proxy_forward"));
            userRelative.addView(bButton);
            forward[position] = bButton;
        }

        {

            /***
             * create  usermsg
             */
            ImageView userMsg = new ImageView(f);
            // The message image fills the space between the check box and the forward button, so
            // it depends on both ids set above. Its height is checkBoxHeight * 25 / 35; for
            // example, 40 gives 28 px.
            RelativeLayout.LayoutParams userParmas = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, checkBoxHeight * 25/35);
            userParmas.addRule(RelativeLayout.LEFT_OF, forward[position].getId());
            userParmas.addRule(RelativeLayout.RIGHT_OF, checkboxs[position].getId());
            userParmas.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            userParmas.leftMargin = mSpacing /3;
            userMsg.setLayoutParams(userParmas);
            // FIT_START keeps the image's aspect ratio and aligns it to the start of that space.
            userMsg.setScaleType(ImageView.ScaleType.FIT_START);
            userMsg.setImageResource(msgBg);
            userRelative.addView(userMsg);

        }

    }

    /**
     * added bottom item
     * @param f
     * @param parentLayout
     * @param mSpacing
     * @param widthPixels
     */
    private void addBottom(Activity f, LinearLayout parentLayout,int mSpacing, int widthPixels){

        {
            RelativeLayout bottom = new RelativeLayout(f);
            LinearLayout.LayoutParams bParmes = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            bParmes.leftMargin=mSpacing;
            bParmes.rightMargin=mSpacing;
            bParmes.topMargin = mSpacing*3;
            bottom.setLayoutParams(bParmes);
            parentLayout.addView(bottom);

            // The agree buttons are widthPixels * 290 / 690 wide, with a height of that width
            // times 90/448. A width of 690 gives 290 by 58 px.
            int aWidth = widthPixels * 290/690;
            int aHeight = aWidth * 90/448;


            allAgreen = new ImageView(f);
            RelativeLayout.LayoutParams allAgreenParams = new RelativeLayout.LayoutParams(aWidth, aHeight);
            allAgreenParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            // The 10 px margins are raw pixels and do not scale with widthPixels.
            allAgreenParams.leftMargin=10;
            allAgreen.setLayoutParams(allAgreenParams);
            allAgreen.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(f,"efun_kr_proxy_defaultgreen"));
            bottom.addView(allAgreen);

            clickAgreen = new ImageView(f);
            // clickAgreen starts with tag 0, so it does nothing until both counted boxes are
            // ticked.
            clickAgreen.setTag(0);
            RelativeLayout.LayoutParams clickParmas = new RelativeLayout.LayoutParams(aWidth,aHeight);
            clickParmas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
            clickParmas.rightMargin=10;
            clickAgreen.setLayoutParams(clickParmas);
            clickAgreen.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(f,"efun_kr_proxy_ungreen"));
            bottom.addView(clickAgreen);

        }

    }

    /**
     * Forward Click
     */
    class ForwardClick implements View.OnClickListener {

        int position;

        public ForwardClick(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            forward(position);
        }
    }

    /**
     * 下一步按钮
     * @param position
     */
    public abstract void forward(int position);

    /***
     *CheckBox Click
     */
    class CheckBoxClick implements View.OnClickListener{

        Activity f;
        public CheckBoxClick(Activity f){
            this.f=f;
        }
        @Override
        public void onClick(View v) {
            // The tag is the only source of this box's state, so the new tag and image are always
            // set together.
            int tag = Integer.parseInt(v.getTag().toString());
            if (tag==0) {
                v.setTag(1);
                v.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(f, "efun_kr_proxy_selected"));
            } else {
                v.setTag(0);
                v.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(f, "efun_kr_proxy_unselect"));
            }
            int num=0;
            // Only checkboxs[0] and checkboxs[1] are summed, so the third row's box has no effect
            // on clickAgreen. A null slot adds nothing to the sum.
            for(int i=0;i<2;i++){
                ImageView iv =checkboxs[i];
                if(iv!=null){
                    int t = Integer.parseInt(iv.getTag().toString());
                    num+=t;
                }
            }
            // A sum of 2 means both counted boxes are ticked: clickAgreen gets tag 1 and the
            // enabled image. Any other sum resets it to tag 0.
            if(num==2){
                clickAgreen.setTag(1);
                clickAgreen.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(f, "efun_kr_proxy_allgreen"));
            }else{
                clickAgreen.setTag(0);
                clickAgreen.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(f, "efun_kr_proxy_ungreen"));
            }
        }
    }

    /**
     * AllClick
     */
    public abstract void allCheckBoxClick();

    public void destoryView()
    {

    }

}
