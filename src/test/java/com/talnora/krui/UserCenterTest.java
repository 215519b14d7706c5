/*
 * Tests the user-center screen that the game opens through its manager, with a guest session made
 * against StandIn in setUp. openCenter opens the screen and returns its current page view. Tests
 * reach its controls by Integer tags 0 to 3 and by child positions under the body that holds them.
 * The listener logs each callback as a string in calls, so tests compare calls.toString() with the
 * expected sequence.
 */
package com.talnora.krui;

import static com.talnora.testing.Game.pageView;
import static com.talnora.testing.Game.waitForPage;
import static com.talnora.testing.Robo.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.talnora.krui.Fragment.login.base.EfunBindPhoneNumberActivity;
import com.talnora.krui.Fragment.login.base.EfunProxyFragment;
import com.talnora.krui.Fragment.login.base.EfunRegsiterFragment;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.krui.callback.EfunUsercenterListener;
import com.talnora.krui.view.EfunIconImage;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.testing.Game;
import com.talnora.testing.StandIn;
import com.talnora.testing.Views;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * Starts StandIn on its default data file before each test and stops it after, so a restart
     * with other data does not reach the next test.
     */
    @Rule
    public final StandIn.Running standIn = new StandIn.Running();

    /**
     * A callback with a string argument is logged as its name, a space and that argument.
     */
    private final List<String> calls = new ArrayList<>();
    private final EfunUsercenterListener listener = new EfunUsercenterListener() {
        public void afterLogout() {
            calls.add("afterLogout");
        }

        public void bindPhone(Activity activity, String phoneNumber) {
            calls.add("bindPhone " + phoneNumber);
        }

        public void cafeOpen(Activity activity, String webUrl) {
            calls.add("cafeOpen " + webUrl);
        }
    };
    private Game game;
    private LoginParameters user;

    @Before
    public void setUp() throws Exception {
        game = new Game();
        // Made before any screen opens; the guest's id, sign and timestamp recur in the addresses
        // the tests expect.
        user = game.loggedInAsGuest();
    }

    private View openCenter() {
        // Role r1, name Hero, server s1 and the last value 3 come back in the customer address as
        // roleid, roleName, serverCode and viplvl.
        game.manager.efunUserCenter(game.activity, listener, "r1", "Hero", "s1", "3");
        game.openStarted();
        return pageView();
    }

    /** The body's four buttons and their badges, in the order the view adds them. */
    private static ViewGroup body(View center) {
        // findViewWithTag matches with equals, so Integer 0 finds the first button; its parent
        // also holds the badges, which is why the child indexes used below differ from the tags.
        return (ViewGroup) center.findViewWithTag(0).getParent();
    }

    @Test
    public void showsServerAccountAvatarButtonsAndBadgesAndLogsOut() throws Exception {
        // Links this device's guest id to the account hana on the server, so the center can show
        // that name.
        StandIn.post("user_bindExistUid.shtml", "thirdPlate=mac&thirdPlateId="
                + com.talnora.core.tools.EfunLocalUtil.getEfunUUid(game.activity) + "&loginName=hana&loginPwd=pw");
        View center = openCenter();
        EfunIconImage icon = Views.all(center, EfunIconImage.class).get(0);
        Drawable noPhoto = icon.getDrawable();

        waitUntil(() -> icon.getDrawable() != noPhoto);
        assertEquals(80, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        waitUntil(() -> Views.find(center, "hana") != null);
        ViewGroup body = body(center);
        // The visibility checks run only after child 6 shows, so they do not read an earlier state
        // of the body.
        waitUntil(() -> body.getChildAt(6).getVisibility() == View.VISIBLE);
        for (int tag = 0; tag < 4; tag++) {
            assertEquals(View.VISIBLE, center.findViewWithTag(tag).getVisibility());
        }
        assertEquals(View.GONE, body.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, body.getChildAt(4).getVisibility());

        ((ViewGroup) ((ViewGroup) center).getChildAt(1)).getChildAt(0).performClick();
        // The click above, on the first child of the root's second child, must log afterLogout
        // exactly once and finish the screen.
        assertEquals("[afterLogout]", calls.toString());
        assertTrue(game.screen.isFinishing());
    }

    @Test
    public void buttonsHandUrlsToTheGameOpenCustomerPageAndPlatformTab() {
        View center = openCenter();
        // Tag 1 can stay hidden, as the next test shows, so the clicks wait until it is visible.
        waitUntil(() -> center.findViewWithTag(1).getVisibility() == View.VISIBLE);

        center.findViewWithTag(1).performClick();
        center.findViewWithTag(2).performClick();
        // Tags 1 and 2 open nothing themselves; they hand their addresses to the listener in click
        // order.
        assertEquals("[cafeOpen http://127.0.0.1:17890/web/cafe.html, bindPhone http://127.0.0.1:17890/web/bindphone.html?from=game]",
                calls.toString());

        center.findViewWithTag(3).performClick();
        Intent customer = shadowOf(game.screen).getNextStartedActivity();
        // Building the page from tag 3's intent lets the test read the address its WebView loaded.
        EfunBindPhoneNumberActivity page = Robolectric.buildActivity(EfunBindPhoneNumberActivity.class, customer).setup().get();
        String url = shadowOf(Views.all(page.getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:17890/web/customer.html?fromType=app&uid=" + user.getUserId()
                + "&sign=" + user.getSign()));
        assertTrue(url, url.contains("&gameCode=krgame&serverCode=s1&roleid=r1&roleName=Hero&viplvl=3"));
        assertTrue(url, url.endsWith("&loginType=mac"));

        center.findViewWithTag(0).performClick();
        // Tag 0 leaves the app with an ACTION_VIEW intent whose address carries the user's id,
        // sign, timestamp and game code.
        Intent tab = shadowOf(game.screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("http://127.0.0.1:17890/web/platform.html?from=sdk&uid=" + user.getUserId() + "&sign=" + user.getSign()
                + "&timestamp=" + user.getTimestamp() + "&gameCode=krgame", tab.getDataString());
    }

    @Test
    public void aTypeAnsweredNon1000StaysHidden() throws Exception {
        Path data = Files.createTempFile("switch", ".json");
        // The replace must match the file's spacing exactly, or the copy keeps code 1000 and tag 1
        // shows.
        Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/server/data.json")))
                .replace("\"cafe\": {\"code\": \"1000\"", "\"cafe\": {\"code\": \"1001\"").getBytes());
        StandIn.start(data);
        View center = openCenter();
        // Tag 0 showing means the buttons are laid out before tag 1 is checked.
        waitUntil(() -> center.findViewWithTag(0).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, center.findViewWithTag(1).getVisibility());
    }

    @Test
    public void bindAccountRegistersANameForTheLoggedInGuest() {
        View center = openCenter();
        List<ImageView> bind = new ArrayList<>();
        for (ImageView view : Views.all(center, ImageView.class)) {
            // Bind controls are taken to be clickable image views whose parent is a LinearLayout;
            // the first one in depth-first order is tapped.
            if (view.hasOnClickListeners() && view.getParent() instanceof android.widget.LinearLayout) {
                bind.add(view);
            }
        }
        bind.get(0).performClick();
        EfunProxyFragment terms = waitForPage(EfunProxyFragment.class);
        assertEquals("bind", terms.getArguments().getString("type"));

        // As in Game.toFirstPage, the tenth image view is the agree-all control that leads on to
        // the next page.
        Views.all(pageView(), ImageView.class).get(9).performClick();
        waitForPage(EfunRegsiterFragment.class);
        // Name, password, password again and email, in page order; button(-1) then taps the last
        // image button.
        Game.fill("yoon", "pw8", "pw8", "yoon@mail.kr");
        Game.button(-1);

        game.waitUntilFinished();
        assertEquals("[afterLogout]", calls.toString());
        assertEquals("yoon", game.stored("LOGIN_USERNAME"));
        // The new name is stored, yet the saved user keeps the guest's id, so binding names the
        // existing account.
        assertEquals(user.getUserId(), EfunRestarGameCallback.getUser(game.activity).getUserId());
    }
}
