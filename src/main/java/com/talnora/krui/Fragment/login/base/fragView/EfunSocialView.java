/*
 * Builds a social-links popup panel in code and fills it from stored JSON. initView lays out a
 * rounded, outlined container inside the given parent, with a close button and a scrolling body.
 * getItems then reads the string saved under "cocial_items" in the "Efun.db" store and turns each
 * entry of its "personal" object into a SocialBean. addItemView draws those beans as image tiles
 * in rows of four. The bean list is a field shared by the loader, the tile builder and each tile's
 * click listener. Tapping outside the panel, tapping the close button, or any empty or failed load
 * calls the subclass's viewFinish; tapping a tile hands its bean to the listener given to
 * setItemClick.
 */
package com.talnora.krui.Fragment.login.base.fragView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talnora.core.db.EfunDatabase;
import com.talnora.krui.Fragment.login.base.bean.SocialBean;
import com.talnora.krui.util.EfunViewConstant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社交
 */
@SuppressWarnings("ResourceType")
public abstract class EfunSocialView {

    /**
     * Filled by getItems and read by the tile click listeners through the tile's index. It is
     * cleared at the start of each load, so reloading never duplicates entries.
     */
    private List<SocialBean> list = new ArrayList<SocialBean>();

    /**
     * The panel's inner width is width * 0.8695652, truncated; for example, 460 gives 400. That
     * inner width sizes the close button and the tiles.
     */
    @SuppressLint("ResourceAsColor")
    public void initView(final Activity activity, final LinearLayout parentLayout, final int width) {
        // The parent is made clickable so that a tap anywhere outside the panel closes it through
        // viewFinish.
        parentLayout.setClickable(true);
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewFinish();
            }
        });

        //中心界面的宽度
        int showViewWidth = (int)(width *0.8695652f);

        LinearLayout showView = new LinearLayout(activity);
        LinearLayout.LayoutParams showViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        showView.setLayoutParams(showViewParams);
        showView.setOrientation(LinearLayout.VERTICAL);
        // Making the panel clickable lets it consume its own taps, so touches inside it never
        // reach the parent's closing listener.
        showView.setClickable(true);
        showView.setOnClickListener(null);
        // setBackground exists only from API 16 (JELLY_BEAN); older devices need the deprecated
        // setBackgroundDrawable. Each branch builds a fresh drawable.
        int sdk = Build.VERSION.SDK_INT;
        if(sdk>=Build.VERSION_CODES.JELLY_BEAN) {
            showView.setBackground(createBg());
        } else {
            showView.setBackgroundDrawable(createBg());
        }
        parentLayout.addView(showView);

        LinearLayout lin_title = new LinearLayout(activity);
        LinearLayout.LayoutParams lin_titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lin_title.setLayoutParams(lin_titleParams);
        lin_title.setOrientation(LinearLayout.HORIZONTAL);
        // Right gravity pushes the single close button to the panel's right edge.
        lin_title.setGravity(Gravity.RIGHT);
        showView.addView(lin_title);

        ImageView iv_close = new ImageView(activity);
        // The close button is a square of 0.1375 * 0.85 of the inner width; for 400 that is 46.75,
        // truncated to 46 px.
        int iv_close_wid_hei =  (int)(showViewWidth*0.1375f*0.85f);
        LinearLayout.LayoutParams iv_closeParams = new LinearLayout.LayoutParams(iv_close_wid_hei,iv_close_wid_hei);
        iv_close.setLayoutParams(iv_closeParams);
        iv_close.setBackgroundDrawable(EfunViewConstant.setClickState(activity, "efun_kr_base_webview_title_close","efun_kr_base_webview_title_close"));
        lin_title.addView(iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFinish();
            }
        });

        // The body sits in a ScrollView, so a long list of rows scrolls inside the panel instead
        // of stretching it.
        ScrollView sv = new ScrollView(activity);
        LinearLayout.LayoutParams svParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        sv.setLayoutParams(svParams);
        showView.addView(sv);

        LinearLayout lin_body = new LinearLayout(activity);
        LinearLayout.LayoutParams lin_bodyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lin_body.setLayoutParams(lin_bodyParams);
        lin_body.setOrientation(LinearLayout.VERTICAL);
        lin_body.setGravity(Gravity.CENTER);
        sv.addView(lin_body);

        getItems(activity,lin_body,showViewWidth);
    }


    /**
     * Only the "personal" object is used, and its "code" key is skipped. Every other key must map
     * to an object with a "value" string (the image URL) and may carry a "url" string. Any entry
     * that is not an object, or that lacks "value", throws JSONException and the load ends in
     * viewFinish.
     */
    private void getItems(final Activity activity, final LinearLayout lin_body,final int showViewWidth){
        list.clear();
        String content = EfunDatabase.getSimpleString(activity, "Efun.db", "cocial_items");
        // A missing or empty stored string closes the panel at once.
        if(null!=content&&!"".equals(content)){
            JSONObject job;
            try {
                job = new JSONObject(content);
                if(job.has("personal") && job.getJSONObject("personal")!=null && !"".equals(job.getJSONObject("personal"))){
                    job = job.getJSONObject("personal");
                    // Tiles appear in the order this iterator yields the keys.
                    Iterator<String> it = job.keys();
                    while(it.hasNext()){
                        String key = it.next();
                        if("code".equals(key)){
                            continue;
                        }
                        JSONObject item = job.getJSONObject(key);
                        SocialBean socialBean = new SocialBean();
                        socialBean.setType(key);
                        socialBean.setImageUrl(item.getString("value"));
                        if(item.has("url")){
                            socialBean.setWebUrl(item.getString("url"));
                        }
                        list.add(socialBean);
                    }
                    // If "personal" held only "code" or nothing at all, there is nothing to show,
                    // so the panel closes.
                    if(list.size()<=0){
                        viewFinish();
                    }else{
                        // View creation is posted to the UI thread; runOnUiThread runs it
                        // immediately when already on that thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                addItemView(activity,lin_body,showViewWidth);
                            }
                        });
                    }
                }else{
                    viewFinish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                viewFinish();
            }

        }else{
            viewFinish();
        }
    }


    @SuppressLint("ResourceAsColor")
    private void addItemView(Activity activity, LinearLayout lin_body,int showViewWidth){
        int itemlinCount = 4;
        LinearLayout itemlin = null;
        int SrollItemViewWidth = showViewWidth*3/4;
        int iv_wid_hei = SrollItemViewWidth/itemlinCount;
        int margin =showViewWidth /4/8;
        for(int i = 0;i<list.size();i++){
            // A new row starts at every fourth index. Index 0 always creates one, so itemlin is
            // never null when a tile is added. The first row is centred and later rows are
            // left-aligned.
            if(i%itemlinCount==0){
                itemlin = new LinearLayout(activity);
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(showViewWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
                itemParams.bottomMargin = margin;
                itemlin.setLayoutParams(itemParams);
                itemlin.setOrientation(LinearLayout.HORIZONTAL);
                if(i==0){
                    itemlin.setGravity(Gravity.CENTER);
                }else{
                    itemlin.setGravity(Gravity.LEFT);
                }
                lin_body.addView(itemlin);
            }
            ImageView iv = new ImageView(activity);
            LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(iv_wid_hei,iv_wid_hei);
            ivParams.leftMargin = margin;
            ivParams.rightMargin = margin;
            iv.setLayoutParams(ivParams);
            // The view id is the list index, which the click listener uses to find the bean. This
            // relies on the list not changing between drawing and tapping.
            iv.setId(i);
            // The placeholder drawable is looked up by name in the app's package.
            // DiskCacheStrategy.ALL caches images on disk.
            Glide.with(activity)
                    .load(list.get(i).getImageUrl())
                    .placeholder(activity.getResources().getIdentifier("efun_kr_social_loading", "drawable" , activity.getPackageName()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
            itemlin.addView(iv);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = v.getId();
                    SocialBean socialBean = list.get(position);


                    // With no listener set, a tile tap is ignored.
                    if(itemClick!=null){
                        itemClick.click(socialBean);
                    }
                }
            });
        }

        // An empty strip one margin tall pads the bottom of the last row.
        LinearLayout bottomLin = new LinearLayout(activity);
        LinearLayout.LayoutParams bottomLinParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,margin);
        bottomLin.setLayoutParams(bottomLinParams);
        lin_body.addView(bottomLin);
    }

    public abstract void viewFinish();


    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface ItemClick{
        public void click(SocialBean socialBean);
    }


    /**
     * The panel background has a 5 px blue stroke and 15 px rounded corners. Its white fill has
     * alpha 0x7D, roughly half opaque, so content behind it shows through.
     */
    public GradientDrawable createBg() {
        int strokeWidth = 5;
        int roundRadius = 15;
        int strokeColor = Color.parseColor("#5481D4");
        int fillColor = Color.parseColor("#7DFFFFFF");
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        gd.setStroke(strokeWidth, strokeColor);
        return gd;
    }


}
