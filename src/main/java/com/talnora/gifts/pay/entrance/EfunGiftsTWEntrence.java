/*
 * Variant of EfunGiftsEntrence that keeps the parent's checks, request thread and callback flow
 * but supplies its own Handler. The only difference in that Handler is that the gifts screen is
 * started with the extra Activity_Theme set to "TW". This class has a single instance of its own,
 * reached through its own static getEntrence. Calling setPayGifts on that instance makes the
 * parent route request events through the overriding createHandler.
 */
package com.talnora.gifts.pay.entrance;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talnora.gifts.pay.activity.EfunGiftsActivity;
import com.talnora.gifts.pay.callback.EfunGiftActivityFinishCallback;
import com.talnora.gifts.pay.callback.EfunNetworkCallback;
import com.talnora.gifts.pay.persistence.EfunPersistence;

public class EfunGiftsTWEntrence extends EfunGiftsEntrence {

    /**
     * Eager single instance; the private constructor means no other instance of this class is
     * made, while the parent's instance still exists beside it.
     */
    private static EfunGiftsTWEntrence bean = new EfunGiftsTWEntrence();

    private EfunGiftsTWEntrence() {
    }

    /**
     * Static methods are not overridden, so EfunGiftsEntrence.getEntrence() still returns the
     * parent instance; callers who want this variant must call this method.
     */
    public static EfunGiftsTWEntrence getEntrence() {
        return bean;
    }

    /**
     * Copies the parent's handling of codes 1, 2 and every other code, so a change made to one
     * copy does not reach the other.
     */
    @Override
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
                    int size = EfunPersistence.getInstances().size();
                    if (size > 0) {

                        Log.i("efun", "成功从服务器端获取到了诱导品项，开启诱导界面");
                        Intent intent = new Intent();
                        intent.setClass(context, EfunGiftsActivity.class);
                        intent.putExtra("TYPE", 2);
                        // The only addition to the parent's intent, telling EfunGiftsActivity
                        // which theme to use.
                        intent.putExtra("Activity_Theme", "TW");
                        context.startActivity(intent);
                    } else {
                        // With no stored items, the finish callback runs at once, as in the
                        // parent.
                        Object callbackFromMap = EfunPersistence.getInstances().getCallbackFromMap(EfunPersistence.MAPKEY_ACTIVITYFINISH);
                        if (callbackFromMap != null) {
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
                    // Any other code is an error; a null obj is passed on as null text.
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
