/*
 * Shows two kinds of pay screens through EfunGiftsActivity and passes results back to the game
 * through callbacks. efunStarPayDialog looks up stored pay-item data for one product, fetches it
 * again first if the stored value marks a failed fetch, then either starts the activity with TYPE
 * 1 or calls onSuccess so the game goes on. setPayGifts checks its input, stores its callbacks in
 * the shared EfunPersistence map and runs EfunGiftRequestThread on a new thread. The request
 * callbacks post codes 1, 2 and 3 to a Handler from createHandler. After the request, that Handler
 * either opens the activity with TYPE 2 when EfunPersistence holds items, or calls the stored
 * finish callback.
 */
package com.talnora.gifts.pay.entrance;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.gifts.pay.activity.EfunGiftsActivity;
import com.talnora.gifts.pay.bean.EfuntGiftRequesBean;
import com.talnora.gifts.pay.callback.EfunGiftActivityFinishCallback;
import com.talnora.gifts.pay.callback.EfunGiftPaymentCallback;
import com.talnora.gifts.pay.callback.EfunGiftRequestCallback;
import com.talnora.gifts.pay.callback.EfunNetworkCallback;
import com.talnora.gifts.pay.callback.EfunPayDialogCallback;
import com.talnora.gifts.pay.persistence.EfunPersistence;
import com.talnora.gifts.pay.thread.EfunGiftRequestThread;
import com.talnora.gifts.pay.util.EfunThreadUtils;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

public class EfunGiftsEntrence {
    /**
     * 硬币
     */
    public final static int PAYSTORE_G = 1;
    /**
     * 钻石
     */
    public final static int PAYSTORE_T = 2;


    /**
     * Values for the screenOrientation argument of efunStarPayDialog; it is forwarded under the
     * keyScreen extra without being checked against these.
     */
    public static final int SCREEN_LANDSCAPE = 0;
    public static final int SCREEN_PORTRAIT = 1;

    /**
     * Eagerly created single instance. The protected constructor lets EfunGiftsTWEntrence extend
     * this class and keep an instance of its own, and both instances share the same
     * EfunPersistence state.
     */
    private static EfunGiftsEntrence bean = new EfunGiftsEntrence();

    protected EfunGiftsEntrence() {
    }

    public static EfunGiftsEntrence getEntrence() {
        return bean;
    }

    /**
     * 游戏开始请求弹窗信息
     *
     * @param context             当前上下文
     * @param productId           当前请求弹窗的物品ID
     * @param level               当前用户等级
     * @param screenOrientation           当前Activity的竖屏设置
     * @param callback            回调函数,当请求数据完毕后返回结果
     * @param color               标题颜色
     */
    public void efunStarPayDialog(final Context context, @NonNull final String productId, final int level,
                                  final int screenOrientation,@NonNull final EfunPayDialogCallback callback, int color) {
        //请求接口失败判断
        String kr_paydialog = EfunThreadUtils.getValue(context, EfunThreadUtils.PAY_ITEM_TITLE);
        // A stored value of "-1" under PAY_ITEM_TITLE counts as a failed earlier fetch of the pay
        // items, so the list is fetched again and the product lookup waits until requestFinish.
        if ("-1".equals(kr_paydialog)) {
            //http: 请求失败，重新尝试，否则正常
            EfunThreadUtils.getPayItems(context, new EfunThreadUtils.HttpRequestCallback() {
                @Override
                public void requestFinish() {
                    // Per-product entries are read under PAY_ITEM_TITLE plus the product ID in the
                    // form "money,stone". For "100,5" the dialog gets payMoney "100" and payStone
                    // "5". A missing entry, or one without a comma, shows no dialog, and onSuccess
                    // lets the game continue.
                    String payItems = EfunThreadUtils.getValue(context, EfunThreadUtils.PAY_ITEM_TITLE + productId);
                    if (payItems != null && payItems.contains(",")) {
                        String[] split = payItems.split(",");
                        startPayDialogActivity(context, split[0], split[1], level, screenOrientation, callback, color);
                    } else {
                        callback.onSuccess();
                    }
                }
            });
        } else {
            // Same lookup as in requestFinish, done at once when the stored list is not marked as
            // failed.
            String payItems = EfunThreadUtils.getValue(context, EfunThreadUtils.PAY_ITEM_TITLE + productId);
            if (payItems != null && payItems.contains(",")) {
                String[] split = payItems.split(",");
                startPayDialogActivity(context, split[0], split[1], level, screenOrientation, callback, color);
            } else {
                //没有该物品的弹窗信息时,默认流程继续
                callback.onSuccess();
            }
        }
    }

    private void startPayDialogActivity(final Context context, String payMoney, String payStone, final int level, final int screenOrientation,
                                        @NonNull EfunPayDialogCallback callback, int color) {
        //弹窗提示信息
        final Intent intent = new Intent();
        intent.setClass(context, EfunGiftsActivity.class);
        // The callback is parked under MAPKEY_DIALOG before the activity starts, so the
        // activity can find it. A second dialog started before the first ends overwrites it.
        EfunPersistence.getInstances().setCallbackToMap(EfunPersistence.MAPKEY_DIALOG, callback);
        // TYPE 1 marks this start as the pay dialog, as against TYPE 2, which the handler uses
        // after setPayGifts.
        intent.putExtra("TYPE", 1);
        intent.putExtra("payMoney", payMoney);
        intent.putExtra("payStone", payStone);
        intent.putExtra("level", level);
        intent.putExtra("keyScreen", screenOrientation);
        intent.putExtra("color", color);

        //查询总值
        String now_credit = EfunThreadUtils.getValue(context, EfunThreadUtils.TAG_NOWCOUNT);
        // When the stored current total under TAG_NOWCOUNT is "-1", it is fetched again for the
        // logged-in user, and the activity starts only inside requestFinish. Otherwise it starts
        // right away with the intent built above.
        if ("-1".equals(now_credit)) {
            //请求接口失败，重新尝试
            String userId = null;
            // userId stays null when no login result can be parsed, and getMoney is then called
            // with null.
            LoginParameters loginParameters = EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(context));
            if (loginParameters != null) {
                userId = "" + loginParameters.getUserId();
            }
            EfunThreadUtils.getMoney(context, userId, new EfunThreadUtils.HttpRequestCallback() {
                @Override
                public void requestFinish() {
                    context.startActivity(intent);
                }
            });
        } else {
            //正常流程
            context.startActivity(intent);
        }
    }

    /**
     * 游戏开始请求弹窗信息
     * 此方法已作废,不执行任何操作
     *
     * @param context       当前上下文
     * @param payMoney      当前玩家所拥有的货币数量
     * @param payStone      当前玩家所拥有的钻石数量
     * @param payItemResID  开启的固定商品礼包的ID
     * @param screenOrientation      当前Activity的竖屏设置
     * @param callback      回调函数,当请求数据完毕后返回结果
     */
    @Deprecated
    public void efunStarPayDialog(Context context, @NonNull String payMoney, @NonNull String payStone,
                                  @NonNull int payItemResID, int screenOrientation,@NonNull EfunPayDialogCallback callback) {

    }

    /**
     * 清除已保存的礼包数据
     *
     * @param context
     */
    public void efunPayGiftsClear(Context context) {
        //初始化数据
        EfunPersistence.getInstances().saveGiftJson(context, null);
    }


    /**
     * 请求诱导储值礼包,获取成功后开启诱导界面
     *
     * @param context
     * @param userId                    用户ID
     * @param payStone                  货币类型
     * @param level                     用户角色等级
     * @param serverId                  服务器ID
     * @param payVipCallback            回调函数,当请求数据完毕后接口返回数据
     * @param networkCallback           回调函数,当网络加载前和加载后执行的方法
     * @param efunGiftActivityFinishCallback 回调函数，当礼包界面销毁后执行的方法
     */
    public void setPayGifts(Context context, String userId, int payStone, @NonNull String level, String serverId,
                            @NonNull EfunGiftPaymentCallback payVipCallback, EfunNetworkCallback networkCallback,
                            EfunGiftActivityFinishCallback efunGiftActivityFinishCallback) {
        // Callbacks are stored before any check, so even a call that fails the checks below
        // replaces the billing and finish callbacks an earlier call left in EfunPersistence.
        EfunPersistence.getInstances().setCallbackToMap(EfunPersistence.MAPKEY_BILLING, payVipCallback);
        EfunPersistence.getInstances().setCallbackToMap(EfunPersistence.MAPKEY_ACTIVITYFINISH, efunGiftActivityFinishCallback);
        // flag gathers the results of every check below. Each failure is only logged, and if any
        // check fails, no request is made and no callback is called.
        boolean flag = true;

        if (payStone != PAYSTORE_G && payStone != PAYSTORE_T) {
            String msg = "setPayGifts接口 payStone参数越界";
            flag = false;
            Log.i("efun", msg);
        }
        if (level == null || level.equals("")) {
            String msg = "setPayGifts接口传入level为空";
            flag = false;
            Log.i("efun", msg);
        }
        try {
            // Only tests that level parses as an int; the parsed value is thrown away and level is
            // still sent as a string. A null level also reaches this point, since parseInt throws
            // on it, so it is logged twice.
            Integer.parseInt(level);
        } catch (Exception e) {
            String msg = "setPayGifts接口传入level不是出数字,或数字越界 level:" + level;
            flag = false;
            Log.i("efun", msg);
        }

        // A missing trailing slash is added, so a base ending in ".../pay" becomes ".../pay/"
        // before configCard_getPayInduce.shtml is appended to it.
        String efunPayPreferredUrl = EfunResourceUtil.findStringByName(context, "efunPayPreferredUrl");
        if (!efunPayPreferredUrl.endsWith("/")) {
            efunPayPreferredUrl = efunPayPreferredUrl + "/";
        }


        if (userId == null || "".equals(userId)) {
            String msg = "setPayGifts接口传入userId为null或空字符串";
            flag = false;
            Log.i("efun", msg);
        }
        if (flag) {
            final String version = EfunLocalUtil.getVersionCode(context);
            final String efunGameCode = EfunResourceUtil.findStringByName(context, "efunGameCode");
            // The user ID is saved only after every check has passed.
            EfunPersistence.getInstances().saveUserId(context, userId);

            // Currency is fixed to USD, and the request URL is the base plus
            // configCard_getPayInduce.shtml.
            final EfuntGiftRequesBean requestBean = new EfuntGiftRequesBean(efunGameCode, userId, payStone, context.getPackageName(),
                    version, level, "USD", efunPayPreferredUrl + "configCard_getPayInduce.shtml", serverId);
            // The request callbacks only post messages: 1 before, 2 after, 3 on error. The network
            // callback therefore runs on the Looper of the thread that called setPayGifts, and new
            // Handler() needs that thread to have a Looper.
            final Handler handler = createHandler(context, networkCallback);
            requestBean.setCallback(new EfunGiftRequestCallback() {
                @Override
                public void efunRequestError(String msg) {
                    // The error text rides in obj, and the handler turns it back into a string.
                    Message message = handler.obtainMessage();
                    message.what = 3;
                    message.obj = msg;
                    handler.sendMessage(message);

                }

                @Override
                public void efunBeforeRequest() {
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    handler.sendMessage(message);
                }

                @Override
                public void efunAfterRequest() {
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            });
            // Each call starts its own thread, and nothing here stops a second call while another
            // is still running.
            new Thread(new EfunGiftRequestThread(context, requestBean, serverId)).start();
        }
    }

    /**
     * Can be overridden so a subclass can change how the gifts screen is started. The handler
     * reads EfunPersistence when a message arrives, not when it is created.
     */
    protected Handler createHandler(final Context context, final EfunNetworkCallback networkCallback) {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (networkCallback != null) {
                        networkCallback.beforeRequestInUIThread();
                        Log.i("efun", "诱导储值EfunGiftsEntrence.java 网络请求前,当前有回调函数");
                    } else {
                        Log.i("efun", "诱导储值EfunGiftsEntrence.java 网络请求前,当前回调函数为null");
                    }
                } else if (msg.what == 2) {
                    if (networkCallback != null) {
                        networkCallback.afterRequestInUIThread();
                        Log.i("efun", "诱导储值EfunGiftsEntrence.java 网络请求完毕,当前有回调函数");
                    } else {
                        Log.i("efun", "诱导储值EfunGiftsEntrence.java 网络请求完毕,当前回调函数为null");
                    }
                    // The item count in EfunPersistence decides the outcome. Above zero means the
                    // request stored gift items, so the gifts screen opens with TYPE 2 and the
                    // finish callback is not called here. Zero means no screen, so the finish
                    // callback runs at once and the game can resume.
                    int size = EfunPersistence.getInstances().size();
                    if (size > 0) {

                        Log.i("efun", "成功从服务器端获取到了诱导品项，开启诱导界面");
                        Intent intent = new Intent();
                        intent.setClass(context, EfunGiftsActivity.class);
                        intent.putExtra("TYPE", 2);
                        context.startActivity(intent);
                    } else {
                        Object callbackFromMap = EfunPersistence.getInstances().getCallbackFromMap(EfunPersistence.MAPKEY_ACTIVITYFINISH);
                        if (callbackFromMap != null) {
                            // Exceptions and Errors thrown from the game's onFinish are caught and
                            // printed, so they do not escape handleMessage on the looper thread.
                            try {
                                if (callbackFromMap instanceof EfunGiftActivityFinishCallback) {
                                    EfunGiftActivityFinishCallback finishCallback = (EfunGiftActivityFinishCallback) callbackFromMap;
                                    finishCallback.onFinish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (Error e) {
                                e.printStackTrace();
                            }
                        }
                        Log.i("efun", "从服务端获取诱导品项失败，诱导界面不开启");
                    }
                } else {
                    // Any code other than 1 or 2 is treated as an error; its text is obj as a
                    // string, or null when obj is absent.
                    String msgInfo = null;
                    if (msg.obj == null) {
                        msgInfo = null;
                    } else {
                        msgInfo = msg.obj.toString();
                    }
                    Log.i("efun", "诱导储值EfunGiftsEntrence.java 网络请求报错" + msgInfo);
                    if (networkCallback != null) {
                        networkCallback.requestError(msgInfo);
                        Log.i("efun", "诱导储值EfunGiftsEntrence.java 网络请求报错,当前有回调函数");
                    } else {
                        Log.i("efun", "诱导储值EfunGiftsEntrence.java 网络请求报错,当前原厂回调为null");
                    }
                }
            }
        };
    }
}
