/*
 * Starts the SDK from onCreate and forwards resume and pause to the ads helper. In onCreate, the
 * login results listener is registered with EfunRestarGameCallback first. Then the ads helper gets
 * onCreate, EfunManager is initialised with this activity and given its launch intent, and base
 * login is requested. The login result reaches onFinishLoginProcess, which only prints the code
 * and user id.
 */
package com.talnora.example;

import android.app.Activity;
import android.os.Bundle;

import com.talnora.kr.adsutil.EfunKrAdsUtils;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.krui.inter.EfunManager;
import com.talnora.os.sdk.listeners.KrEventListener;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

/**
 * A game's part: it starts the SDK and its ad tracking, and asks the player to log in.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EfunRestarGameCallback.setLoginResults(new KrEventListener());
        EfunKrAdsUtils.getInstance().onCreate(this, savedInstanceState);
        EfunManager manager = EfunManager.init(this);
        manager.onCreate(this, getIntent());
        manager.efunBaseLogin(new OnEfunLoginListener() {
            @Override
            public void onFinishLoginProcess(LoginParameters parameters) {
                // Runs when the SDK reports that the login process is over; parameters carries its
                // result code and user id.
                System.out.println("game: login finished with code " + parameters.getCode()
                        + ", user " + parameters.getUserId());
            }
        }, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ads helper hears of each resume and pause, matching the onCreate call made when the
        // activity started.
        EfunKrAdsUtils.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EfunKrAdsUtils.getInstance().onPause(this);
    }
}
