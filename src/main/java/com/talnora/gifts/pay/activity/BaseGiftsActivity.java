/*
 * Shows stored payment-incentive pages one at a time inside a transparent full-screen layout. A
 * subclass calls addGiftView, which reads the bean count and the billing callback from
 * EfunPersistence and starts nextPag. nextPag clears the current page, advances index and either
 * finishes or hands the next bean to showPayView. showPayView skips beans that may not show yet;
 * otherwise it builds a level or VIP view and loads its picture from disk or a download thread.
 * The picture reaches the main-thread handler through sendMessage, which stores it in the shared
 * bitmap field before the handler fills the view.
 */
package com.talnora.gifts.pay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.gifts.pay.activity.view.giftsActivityView.EfunKrGiftLevelView;
import com.talnora.gifts.pay.activity.view.giftsActivityView.EfunKrGiftVipView;
import com.talnora.gifts.pay.bean.EfunGiftMessageBean;
import com.talnora.gifts.pay.callback.EfunGiftPaymentCallback;
import com.talnora.gifts.pay.callback.EfunKrImageDownloadCallback;
import com.talnora.gifts.pay.persistence.EfunPersistence;
import com.talnora.gifts.pay.thread.EfunImageDownloadIOThread;
import com.talnora.gifts.pay.thread.EfunThreadLocal;

import java.io.File;

/**
 * 韩国版的Dialog的父类
 */

public class BaseGiftsActivity extends Activity {

    /**
     * Holds the current page; nextPag finishes the activity if it is null, so addGiftView must run
     * first.
     */
    protected LinearLayout ll;
    /**
     * Starts at -1 so the first nextPag call makes it 0, the first bean's position.
     */
    private int index = -1;
    /**
     * Number of stored beans, read once in addGiftView; nextPag compares index against it.
     */
    private int size;
    private Bitmap bitmap; //保存首次从网络下载的图片或者从sd卡读取的图片

    private EfunKrGiftLevelView levelPayView;
    private EfunKrGiftVipView vipPayView;
    /**
     * The bean on screen, set by showPayView and read by the click handlers and sendMessage.
     */
    private EfunGiftMessageBean bean;
    EfunGiftPaymentCallback payCallback;

    private ProgressDialog progressDialog;

    /**
     * Created with the activity on the main thread, so messages sent from download threads are
     * handled there. A bean-type code fills that page, 100 opens the progress dialog, and 101
     * closes it.
     */
    @SuppressLint("HandlerLeak")
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A page message whose view is gone (the page was left during its download) is dropped.
            if (msg.what == EfunGiftMessageBean.TYPE_LEVEL && levelPayView != null) {
                // The buy button pays for product 1. The close button asks for confirmation, then
                // either finishes on the last page or tears down this view and advances.
                levelPayView.initLevelPay(bitmap, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payment(bean.getProjectId1());
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNoticeDialog(new NoticeCallback() {
                            @Override
                            public void submit() {
                                // E.g. size 3 and index 2: 2 + 1 >= 3, so the activity finishes
                                // instead of advancing.
                                if (index + 1 >= size) { //已经是最后一项，关闭dialog
                                    finish();
                                } else { //进入下一项
                                    if (levelPayView != null) {
                                        levelPayView.onDestory();
                                    }
                                    // -2 stands in when bean is null; nextPag uses the type only
                                    // in its log line.
                                    nextPag(bean != null ? bean.getType() : -2);
                                }
                            }
                        });
                    }
                });
            } else if (msg.what == EfunGiftMessageBean.TYPE_VIP && vipPayView != null) {
                vipPayView.initVipPay(bitmap, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked view's tag picks the product: 0 gives id 1, 1 gives id 2,
                        // and any other number gives id 3.
                        int tag = Integer.parseInt(v.getTag().toString());
                        if (tag == 0) {
                            payment(bean.getProjectId1());
                        } else if (tag == 1) {
                            payment(bean.getProjectId2());
                        } else {
                            payment(bean.getProjectId3());
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNoticeDialog(new NoticeCallback() {
                            @Override
                            public void submit() {
                                if (index + 1 >= size) { //已经是最后一项，关闭dialog
                                    finish();
                                } else { //进入下一项
                                    if (vipPayView != null) {
                                        vipPayView.onDestory();
                                    }
                                    nextPag(bean != null ? bean.getType() : -2);
                                }
                            }
                        });

                    }
                });
            } else if (msg.what == 100) {
                // A new dialog is created for each message 100 sent by beforeDownload.
                progressDialog = new ProgressDialog(BaseGiftsActivity.this);
                progressDialog.setMessage("Load the picture, please...");
                progressDialog.show();
            } else if (msg.what == 101) {
                // Closes the dialog only if it is showing, so a 101 without a preceding 100 does
                // nothing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    };

    /**
     * 添加启动dialog的消息
     */
    protected void addGiftView() {
        // The container fills the screen and centers its page; it is placed as the content view
        // before any page is added.
        ll = new LinearLayout(BaseGiftsActivity.this);
        ll.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        ll.setGravity(Gravity.CENTER);
        ll.setBackgroundColor(Color.TRANSPARENT);
        setContentView(ll);
        Log.i("efun", "当前界面需要显示充值激励活动");
        size = EfunPersistence.getInstances().size();
        // Without a payment callback the activity finishes and builds no page.
        if (EfunPersistence.getInstances().getCallbackFromMap(EfunPersistence.MAPKEY_BILLING) == null) {
            Log.i("efun", "激励储值回调为null");
            finish();
            return;
        }
        payCallback = (EfunGiftPaymentCallback) EfunPersistence.getInstances().getCallbackFromMap(EfunPersistence.MAPKEY_BILLING);
        // With zero beans the activity closes at once; otherwise the first nextPag call moves
        // index from -1 to 0.
        if (size > 0) {
            nextPag(-1);
        } else {
            finish();
        }

    }

    /**
     * The type argument is used only for logging. The method always clears the old page and both
     * view fields before advancing.
     */
    private void nextPag(int type) {
        Log.i("efun", type == -1 ? "-1表示第一项之前" : (type == EfunGiftMessageBean.TYPE_LEVEL ? "1为等级诱导" : "3为Vip诱导"));
        //如果是进入下一项，走首先要把原有的清空，包括布局和保存的图片
        if (ll == null) {
            finish();
        } else {
            ll.removeAllViews();
            vipPayView = null;
            levelPayView = null;
            try {
                // The previous page's picture is recycled here because the field will be replaced
                // by the next page's bitmap.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // E.g. with size 1, the first call sets index 0 and shows it; the next call sets index 1,
        // which is >= size, so the activity finishes.
        index++;  //index++ 下次进来默认就进入了下一项
        if (index >= size) { //已经是最后一项，关闭dialog
            Log.i("efun", type + "为最后一项，页面关闭 i=" + index + " size=" + size);
            finish();
        } else {
            Log.i("efun", type + "关闭，进入下一项处置诱导项 i=" + index + " size=" + size);
            // This local bean shadows the field; showPayView assigns the field.
            EfunGiftMessageBean bean = EfunPersistence.getInstances().getGiftsBean(index);
            showPayView(bean);
        }
    }

    /**
     * Expects a non-null bean. A bean whose interval has not passed is skipped by calling nextPag
     * again, so a run of skipped beans chains calls until one is shown or index reaches size.
     */
    public void showPayView(final EfunGiftMessageBean bean) {
        Log.i("efun", "当前是第" + (index + 1) + "项诱导储值,诱导类型为" + bean.getType());
        this.bean = bean;
        boolean isCanShow = bean.allowShowGiftMessageBean(BaseGiftsActivity.this);
        if (!isCanShow) {  //不显示此项，进入下一项
            Log.i("efun", "间隔时长小于设的的时长,进入下一项");
            nextPag(bean.getType());
        } else {  //显示此项
            Log.i("efun", "间隔时长大于设的的时长,开始显示诱导储值");
            if (bean.getType() == EfunGiftMessageBean.TYPE_LEVEL) {
                levelPayView = new EfunKrGiftLevelView(BaseGiftsActivity.this);
                // Tapping the page view itself also asks for confirmation and then advances, with
                // no last-page check here, because nextPag finishes on its own once index reaches
                // size.
                levelPayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNoticeDialog(new NoticeCallback() {
                            @Override
                            public void submit() {
                                if (levelPayView != null) {
                                    levelPayView.onDestory();
                                }
                                nextPag(bean.getType());
                            }
                        });
                    }
                });
                //优先处理一个线程正在下载图片，然后又返回了本页面的情况
                if (!EfunThreadLocal.getThreadLocal().hasThread(EfunPersistence.getInstances().getImageName(bean.getPicFile()))) {
                    File file = new File(EfunPersistence.getInstances().getImageFileDir(BaseGiftsActivity.this) + "/" + EfunPersistence.getInstances().getImageName(bean.getPicFile()));
                    if (file.exists()) {
                        Log.i("efun", "诱导储值  下载图片线程不存在  sd卡中找到对应图片，本次加载图片使用sd卡中图片");
                        // The handler message is only queued, so the view is added to ll below
                        // before initLevelPay runs with the bitmap.
                        sendMessage(bean.getType(), BitmapFactory.decodeFile(file.getPath()));
                    } else {
                        Log.i("efun", "诱导储值   下载图片线程不存在， sd卡中也未找到对应图片   本次加载图片直接在线加载");
                        // The download thread reports back through a callback bound to this bean.
                        new Thread(new EfunImageDownloadIOThread(bean.getPicFile(), new ImageDownloadCallback(bean))).start();
                    }
                } else {
                    Log.i("efun", "诱导储值   下载图片线程还存在，  本次加载图片直接在线加载");
                    new Thread(new EfunImageDownloadIOThread(bean.getPicFile(), new ImageDownloadCallback(bean))).start();
                }
                ll.addView(levelPayView);
            } else {
                // Mirrors the level branch for a VIP page, using the same three ways of getting
                // the picture.
                vipPayView = new EfunKrGiftVipView(BaseGiftsActivity.this);
                vipPayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNoticeDialog(new NoticeCallback() {
                            @Override
                            public void submit() {
                                if (vipPayView != null) {
                                    vipPayView.onDestory();
                                }
                                nextPag(bean.getType());
                            }
                        });
                    }
                });
                //优先处理一个线程正在下载图片，然后又返回了本页面的情况
                if (!EfunThreadLocal.getThreadLocal().hasThread(EfunPersistence.getInstances().getImageName(bean.getPicFile()))) {
                    File file = new File(EfunPersistence.getInstances().getImageFileDir(BaseGiftsActivity.this) + "/" + EfunPersistence.getInstances().getImageName(bean.getPicFile()));
                    if (file.exists()) {
                        Log.i("efun", "诱导储值  下载图片线程不存在  sd卡中找到对应图片，本次加载图片使用sd卡中图片");
                        sendMessage(bean.getType(), BitmapFactory.decodeFile(file.getPath()));
                    } else {
                        Log.i("efun", "诱导储值   下载图片线程不存在， sd卡中也未找到对应图片   本次加载图片直接在线加载");
                        new Thread(new EfunImageDownloadIOThread(bean.getPicFile(), new ImageDownloadCallback(bean))).start();
                    }
                } else {
                    Log.i("efun", "诱导储值   下载图片线程还存在，  本次加载图片直接在线加载");
                    new Thread(new EfunImageDownloadIOThread(bean.getPicFile(), new ImageDownloadCallback(bean))).start();
                }

                ll.addView(vipPayView);
            }
        }


    }

    /**
     * Called from both the main thread and download threads; the Message moves all view work onto
     * the main thread.
     */
    private void sendMessage(int what, Bitmap bitmap) {
        Message msg = new Message();
        msg.what = what;
        // The bitmap is kept only when what equals the current bean's type, so the 100/101
        // progress messages, which pass null, do not overwrite it unless a bean type shares those
        // codes.
        if (what == bean.getType()) {
            this.bitmap = bitmap;
        }
        downloadHandler.sendMessage(msg);
    }

    /**
     * Each text is looked up by resource name and falls back to a built-in default when missing or
     * empty. Submit runs the callback, while cancel only closes the dialog.
     */
    private void showNoticeDialog(final NoticeCallback callback) {
        String message = EfunResourceUtil.findStringByName(BaseGiftsActivity.this, "efunGiftMessge");
        if (message == null || "".equals(message)) {
            message = "이창을 닫으면 오늘은 더 이상 구매할 수 없습니다. 정말 닫겠습니다.";
        }

        String submit = EfunResourceUtil.findStringByName(BaseGiftsActivity.this, "efunGiftSubmit");
        if (submit == null || "".equals(submit)) {
            submit = "submit";
        }

        String cancel = EfunResourceUtil.findStringByName(BaseGiftsActivity.this, "efunGiftCancel");
        if (cancel == null || "".equals(cancel)) {
            cancel = "cancel";
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(BaseGiftsActivity.this);
        dialog.setMessage(message);
        dialog.setNeutralButton(submit,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        callback.submit();

                    }
                });
        dialog.setNegativeButton(cancel, null);
        dialog.show();
    }

    public interface NoticeCallback {
        void submit();
    }

    /**
     * Back asks for confirmation instead of leaving. On submit it finishes on the last page or
     * advances; nextPag removes the current views.
     */
    @Override
    public void onBackPressed() {
        showNoticeDialog(new NoticeCallback() {

            @Override
            public void submit() {
                if (index + 1 >= size) { //已经是最后一项，关闭dialog
                    finish();
                } else { //进入下一项
                    nextPag(bean != null ? bean.getType() : -2);
                }
            }
        });
    }

    /**
     * Keeps the bean the download was started for, so a result arriving later still carries that
     * bean's type.
     */
    class ImageDownloadCallback implements EfunKrImageDownloadCallback {
        EfunGiftMessageBean bean;

        public ImageDownloadCallback(EfunGiftMessageBean bean) {
            this.bean = bean;
        }

        @Override
        public void beforeDownload() {
            sendMessage(100, null);

        }

        @Override
        public void downloadSuccess(String imagePath, Bitmap bt) {
            // 101 is queued before the page message, so the progress dialog is closed before the
            // page is filled.
            sendMessage(101, null);
            sendMessage(bean.getType(), bt);
        }

        @Override
        public void downloadError(Exception e) {
            sendMessage(101, null);
            // downloadError is called on the download thread, so the views are changed on the
            // main thread. On a failed download, only the VIP view is torn down before moving on.
            // The level view is simply dropped by nextPag.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (vipPayView != null) {
                        vipPayView.onDestory();
                    }
                    nextPag(bean.getType());
                }
            });
        }

    }

    /**
     * 发起购买的方法
     */
    private void payment(String aipayId) {
        // The chosen product id is forwarded to the billing callback, and nothing happens if the
        // callback is null; addGiftView has already finished the activity in that case.
        Log.i("efun", "玩家点击的储值项id为" + aipayId);
        if (payCallback != null) {
            payCallback.onSuccess(aipayId);
        }

    }

}
