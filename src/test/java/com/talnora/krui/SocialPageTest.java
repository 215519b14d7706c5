/*
 * Opens the social page that efunOpenSocial starts and checks where each item goes. Items come
 * either from cached JSON under "cocial_items" or from a fetch. An item either starts an activity
 * and finishes the screen, or is handed to an EfunSocialCallback, which can also take every item
 * by intercepting. The callback records each type it receives in clicked. A guest login in setUp
 * supplies the user whose id, sign and timestamp appear in the mission URL.
 */
package com.talnora.krui;

import static com.talnora.testing.Game.pageView;
import static com.talnora.testing.Robo.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.talnora.core.db.EfunDatabase;
import com.talnora.krui.Fragment.login.base.EfunBindPhoneNumberActivity;
import com.talnora.krui.Fragment.login.base.EfunMainActivity;
import com.talnora.krui.Fragment.login.base.bean.SocialBean;
import com.talnora.krui.callback.EfunSocialCallback;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.testing.Game;
import com.talnora.testing.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SocialPageTest {

    @Rule
    public final StandIn.Running standIn = new StandIn.Running();

    /**
     * Cached items. After opening, each item's view id is its place in this list: bindPhone is 0,
     * customer 1, mission 2, weburl_event 3, cafe 4 and raffle 5.
     */
    private static final String ITEMS = "{\"personal\":{\"code\":\"1000\","
            + "\"bindPhone\":{\"value\":\"i0\"},"
            + "\"customer\":{\"value\":\"i1\",\"url\":\"http://127.0.0.1:17890/web/customer.html\"},"
            + "\"mission\":{\"value\":\"i2\",\"url\":\"http://127.0.0.1:17890/web/mission.html\"},"
            + "\"weburl_event\":{\"value\":\"i3\",\"url\":\"http://127.0.0.1:17890/web/event.html?id=9\"},"
            + "\"cafe\":{\"value\":\"i4\",\"url\":\"http://127.0.0.1:17890/web/cafe.html\"},"
            + "\"raffle\":{\"value\":\"i5\"}}}";

    private final List<String> clicked = new ArrayList<>();
    private boolean intercept;
    /**
     * The tests can set intercept to make the callback claim every click, or set the field to null
     * to open the page without a callback.
     */
    private EfunSocialCallback callback = new EfunSocialCallback() {
        public void clickItem(SocialBean bean) {
            clicked.add(bean.getType());
        }

        public boolean onInterceptItemClick() {
            return intercept;
        }

        public void logout() {
        }
    };
    private Game game;
    private LoginParameters user;

    @Before
    public void setUp() throws Exception {
        game = new Game();
        user = game.loggedInAsGuest();
    }

    private void open() {
        game.manager.efunOpenSocial(game.activity, "r1", "Hero", "s1", "3", callback);
        game.openStarted();
    }

    /** Opens the social page from the cached items and taps the item at this place. */
    private Intent tap(int item) {
        // Seeding the cache makes open() build the page without a fetch. Every tapped item
        // finishes the screen, and the returned value is the next started activity, or null.
        EfunDatabase.saveSimpleInfo(game.activity, "Efun.db", "cocial_items", ITEMS);
        open();
        pageView().findViewById(item).performClick();
        assertTrue(game.screen.isFinishing());
        return shadowOf(game.screen).getNextStartedActivity();
    }

    @Test
    public void eachItemTypeGoesToItsPage() {
        Intent customer = tap(1);
        assertEquals(EfunBindPhoneNumberActivity.class.getName(), customer.getComponent().getClassName());
        assertEquals("http://127.0.0.1:17890/web/customer.html", customer.getStringExtra("url"));

        // The mission URL appends the user's uid, sign and timestamp, gameCode krgame, and the
        // serverCode, roleId and roleName passed to efunOpenSocial as s1, r1 and Hero.
        String missionUrl = "http://127.0.0.1:17890/web/mission.html?platform=kr&fromType=sdk&uid=" + user.getUserId()
                + "&sign=" + user.getSign() + "&timestamp=" + user.getTimestamp()
                + "&gameCode=krgame&serverCode=s1&roleId=r1&roleName=Hero";
        assertEquals(missionUrl, tap(2).getDataString());
        assertEquals(Intent.ACTION_VIEW, tap(3).getAction());
        // The event item starts a single view intent. Once tap(3) has taken it, no further
        // activity is queued.
        assertTrue(shadowOf(game.screen).getNextStartedActivity() == null);

        // cafe and raffle start nothing and go to the callback in that order.
        assertNull(tap(4));
        assertNull(tap(5));
        assertEquals("[cafe, raffle]", clicked.toString());

        // The bind-phone item starts its activity only after an asynchronous step, and its URL
        // carries from=game.
        tap(0);
        waitUntil(() -> shadowOf(game.screen).peekNextStartedActivity() != null);
        assertEquals("http://127.0.0.1:17890/web/bindphone.html?from=game",
                shadowOf(game.screen).getNextStartedActivity().getStringExtra("bindPhoneNumberUrl"));
    }

    @Test
    public void anInterceptingCallbackGetsEveryItem() {
        // While the callback intercepts, mission and customer reach it instead of starting their
        // pages.
        intercept = true;
        assertNull(tap(2));
        assertNull(tap(1));
        assertEquals("[mission, customer]", clicked.toString());
    }

    @Test
    public void withoutACallbackTheCafeAndOtherItemsOnlyCloseTheList() {
        // With no callback, cafe and raffle just finish the screen without starting anything.
        callback = null;
        assertNull(tap(4));
        assertNull(tap(5));
    }

    @Test
    public void leavingBeforeTheItemsArriveIsQuiet() throws Exception {
        // Port 17890 is taken over by a server that holds each request until the page is gone. The
        // social activity is set up and destroyed before the answer is released. The test passes
        // if the late answer throws nothing.
        StandIn.stop();
        CountDownLatch left = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 17890), 0);
        slow.createContext("/", exchange -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            answered.countDown();
        });
        slow.start();
        try {
            game.manager.efunOpenSocial(game.activity, "r1", "Hero", "s1", "3", callback);
            Robolectric.buildActivity(EfunMainActivity.class, shadowOf(game.activity).getNextStartedActivity()).setup().destroy();
            left.countDown();
            answered.await(10, TimeUnit.SECONDS);
            Thread.sleep(300);
            Game.idle();
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void itemsAreFetchedWhenNotCachedAndANon1000AnswerSaysNotOpen() throws Exception {
        // Nothing is cached, so the items are fetched, shown, and written to the cache.
        open();
        waitUntil(() -> pageView().findViewById(3) != null);
        assertTrue(EfunDatabase.getSimpleString(game.activity, "Efun.db", "cocial_items").contains("\"personal\""));

        Path data = Files.createTempFile("switch", ".json");
        // A switch answer with no entries, together with an emptied cache, makes the next open
        // show the "미오픈" toast.
        Files.write(data, "{\"switch\": {}}".getBytes());
        StandIn.start(data);
        EfunDatabase.saveSimpleInfo(game.activity, "Efun.db", "cocial_items", "");
        open();
        waitUntil(() -> "미오픈".equals(ShadowToast.getTextOfLatestToast()));
    }
}
