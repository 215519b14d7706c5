package com.talnora.gifts;

import static com.talnora.testing.Robo.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.talnora.gifts.pay.activity.EfunGiftsActivity;
import com.talnora.gifts.pay.activity.view.giftsActivityView.EfunKrPayDialogView;
import com.talnora.gifts.pay.callback.EfunPayDialogCallback;
import com.talnora.gifts.pay.entrance.EfunGiftsEntrence;
import com.talnora.gifts.pay.util.EfunThreadUtils;
import com.talnora.krui.Fragment.login.base.EfunBindPhoneNumberActivity;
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
public class PayDialogTest {

    @Rule
    public final StandIn.Running standIn = new StandIn.Running();

    private final List<String> answers = new ArrayList<>();
    private final EfunPayDialogCallback callback = new EfunPayDialogCallback() {
        public void onSuccess() {
            answers.add("success");
        }

        public void onCancel() {
            answers.add("cancel");
        }
    };
    private Game game;
    private LoginParameters user;

    @Before
    public void setUp() throws Exception {
        game = new Game();
        user = game.loggedInAsGuest();
    }

    /** The recharge settings from a switch answer whose "gamerecharge" entry is this one. */
    private void loadRecharge(String gamerecharge) throws Exception {
        Path data = Files.createTempFile("recharge", ".json");
        Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/server/data.json")))
                .replaceFirst("\"gamerecharge\": \\{[^}]*\\}", "\"gamerecharge\": " + gamerecharge).getBytes());
        StandIn.start(data);
        EfunThreadUtils.loadThread(game.activity);
        waitUntil(() -> !"-1".equals(EfunThreadUtils.getValue(game.activity, "url")));
        boolean[] done = { false };
        EfunThreadUtils.getMoney(game.activity, "" + user.getUserId(), () -> done[0] = true);
        waitUntil(() -> done[0]);
    }

    private String offered(int level) {
        EfunThreadUtils.checkThread(game.activity, level);
        return EfunThreadUtils.getURL(game.activity);
    }

    /** What the game's call for the pay dialog of "kr.gem.100" starts. */
    private Intent payDialogIntent() {
        EfunThreadUtils.loadThread(game.activity);
        waitUntil(() -> !"-1".equals(EfunThreadUtils.getValue(game.activity, "url")));
        EfunGiftsEntrence.getEntrence().efunStarPayDialog(game.activity, "kr.gem.100", 15,
                EfunGiftsEntrence.SCREEN_PORTRAIT, callback, 0xFF000000);
        waitUntil(() -> shadowOf(game.activity).peekNextStartedActivity() != null);
        return shadowOf(game.activity).getNextStartedActivity();
    }

    @Test
    public void payDialogFetchesItemsFirstShowsThePriceAndItsButtonsAnswer() throws Exception {
        Intent intent = payDialogIntent();
        assertEquals(1, intent.getIntExtra("TYPE", 0));

        EfunGiftsActivity dialog = Robolectric.buildActivity(EfunGiftsActivity.class, intent).setup().get();
        ViewGroup panel = (ViewGroup) Views.all(dialog.getWindow().getDecorView(), EfunKrPayDialogView.class).get(0).getChildAt(0);
        Views.withText(panel, "1200");
        Views.withText(panel, "100");
        panel.getChildAt(3).performClick();
        assertEquals("[success]", answers.toString());
        assertTrue(dialog.isFinishing());

        dialog = Robolectric.buildActivity(EfunGiftsActivity.class, intent).setup().get();
        panel = (ViewGroup) Views.all(dialog.getWindow().getDecorView(), EfunKrPayDialogView.class).get(0).getChildAt(0);
        panel.getChildAt(4).performClick();
        panel.getChildAt(5).performClick();
        Intent recharge = shadowOf(dialog).getNextStartedActivity();
        assertEquals(EfunBindPhoneNumberActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("http://127.0.0.1:17890/web/recharge.html?uid=" + user.getUserId() + "&timestamp=" + user.getTimestamp()
                + "&sign=" + user.getSign() + "&gameCode=krgame", recharge.getStringExtra("otherURL"));
        assertEquals("[success, cancel]", answers.toString());

        EfunGiftsEntrence.getEntrence().efunStarPayDialog(game.activity, "kr.none", 15,
                EfunGiftsEntrence.SCREEN_PORTRAIT, callback, 0xFF000000);
        assertEquals("[success, cancel, success]", answers.toString());
        assertNull(shadowOf(game.activity).getNextStartedActivity());
    }

    @Test
    public void backOnThePayDialogCancels() {
        EfunGiftsActivity dialog = Robolectric.buildActivity(EfunGiftsActivity.class, payDialogIntent()).setup().get();
        dialog.onBackPressed();
        assertEquals("[cancel]", answers.toString());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void rechargeLinkFollowsTheLevelCreditAndPlatformRules() throws Exception {
        String entry = "{\"webType\": \"internal\", \"roleLevel\": 10, \"credit\": %s, \"url\": \"http://r/?\", "
                + "\"conditionAll\": %s, \"appPlate\": \"%s\"}";
        loadRecharge(String.format(entry, "50.0", "true", "google,onestore"));
        assertEquals("http://r/?", offered(15));
        assertNull(offered(5));

        loadRecharge(String.format(entry, "500.0", "false", "google"));
        assertEquals("http://r/?", offered(15));
        assertNull(offered(5));

        loadRecharge(String.format(entry, "50.0", "false", "onestore"));
        assertNull(offered(15));
        assertTrue(EfunThreadUtils.createUrl(game.activity, "http://r/pay").startsWith("http://r/pay?uid=" + user.getUserId() + "&"));
    }
}
