package com.talnora.kr;

import static com.talnora.testing.Game.button;
import static com.talnora.testing.Game.fill;
import static com.talnora.testing.Game.waitForPage;
import static com.talnora.testing.Robo.logs;
import static com.talnora.testing.Robo.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.talnora.krui.Fragment.login.base.EfunRegsiterFragment;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.os.sdk.listeners.KrEventListener;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.testing.Game;
import com.talnora.testing.GameWithSettings;
import com.talnora.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class KrEventListenerTest {

    @Rule
    public final StandIn.Running standIn = new StandIn.Running();

    private Game game;

    @Before
    public void setUp() throws Exception {
        EfunRestarGameCallback.setLoginResults(new KrEventListener());
        game = new Game();
        game.toLoginPage();
    }

    @After
    public void tearDown() {
        GameWithSettings.SETTINGS.clear();
    }

    private String loggedInUser() {
        return "" + EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(game.activity)).getUserId();
    }

    @Test
    public void loginHandsTheUserToPush() throws Exception {
        StandIn.register("kim", "pw1", "kim@mail.kr");
        fill("kim", "pw1");
        button(0);
        waitUntil(() -> !logs("EfunPush").isEmpty());

        assertEquals(Collections.singletonList("login store=google userId=" + loggedInUser()), logs("EfunPush"));
        assertTrue(logs("FirebaseUtil").isEmpty());
    }

    @Test
    public void registrationAlsoSendsTheRegistrationEventsThatTheSettingsAllow() {
        button(1);
        waitForPage(EfunRegsiterFragment.class);
        fill("lim", "pw2", "pw2", "lim@mail.kr");
        button(-1);
        waitUntil(() -> !logs("FirebaseUtil").isEmpty());

        assertEquals(Collections.singletonList("login store=google userId=" + loggedInUser()), logs("EfunPush"));
        assertEquals("event registration/registration user= server= role=// extras=null", logs("FirebaseUtil").get(0));
        assertTrue(logs("EfunAdsEntrance").isEmpty());
        assertTrue(logs("EfunAdjustProxy").isEmpty());

        GameWithSettings.SETTINGS.put("ADS_FACEBOOK", "true");
        GameWithSettings.SETTINGS.put("efunAdjustAppToken", "adjust-token");
        Activity withAds = Robolectric.buildActivity(GameWithSettings.class).setup().get();
        new KrEventListener().registerSuccess(withAds);
        assertEquals(Collections.singletonList("facebook registration event efun"), logs("EfunAdsEntrance"));
        assertEquals(java.util.Arrays.asList("next day login event", "event registration"), logs("EfunAdjustProxy"));

        GameWithSettings.SETTINGS.put("efunChannelAdvertisingId", "channel-7");
        new KrEventListener().registerSuccess(Robolectric.buildActivity(GameWithSettings.class).setup().get());
        assertEquals(1, logs("EfunAdsEntrance").size());
    }
}
