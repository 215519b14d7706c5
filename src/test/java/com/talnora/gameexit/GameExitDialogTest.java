package com.talnora.gameexit;

import static com.talnora.testing.Robo.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.talnora.gameexit.callback.EfunGameExitListener.EfunGameExitType;
import com.talnora.gameexit.dialog.EfunGameExitDialog;
import com.talnora.gameexit.ui.EfunGameExitView;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.testing.Game;
import com.talnora.testing.StandIn;
import com.talnora.testing.Views;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameExitDialogTest {

    @Rule
    public final StandIn.Running standIn = new StandIn.Running();

    private final List<EfunGameExitType> answers = new ArrayList<>();
    private Game game;

    @Before
    public void setUp() throws Exception {
        game = new Game();
    }

    private EfunGameExitView show() {
        EfunGameExitDialog dialog = new EfunGameExitDialog(game.activity, answers::add);
        dialog.show();
        return Views.all(dialog.getWindow().getDecorView(), EfunGameExitView.class).get(0);
    }

    private String playOpens() {
        show().getPlay().performClick();
        waitUntil(() -> shadowOf(game.activity).peekNextStartedActivity() != null);
        Intent tab = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        return tab.getDataString();
    }

    @Test
    public void dialogIsSizedForTheOrientation() {
        DisplayMetrics screen = game.activity.getResources().getDisplayMetrics();
        int shortSide = Math.min(screen.widthPixels, screen.heightPixels);
        int longSide = Math.max(screen.widthPixels, screen.heightPixels);
        ViewGroup.LayoutParams portrait = show().getLayoutParams();
        assertEquals((int) (shortSide * 0.8), portrait.width);
        assertEquals((int) (longSide * 0.4), portrait.height);

        game.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup.LayoutParams landscape = show().getLayoutParams();
        assertEquals((int) (longSide * 0.5), landscape.width);
        assertEquals((int) (shortSide * 0.6), landscape.height);
    }

    @Test
    public void playOpensThePlatformForTheUserOrTheDefaultSite() throws Exception {
        LoginParameters user = game.loggedInAsGuest();
        assertEquals("http://127.0.0.1:17890/web/platform.html?from=sdk&uid=" + user.getUserId() + "&sign="
                + user.getSign() + "&timestamp=" + user.getTimestamp() + "&gameCode=krgame", playOpens());

        Path data = Files.createTempFile("switch", ".json");
        Files.write(data, "{\"switch\": {}}".getBytes());
        StandIn.start(data);
        assertEquals("http://127.0.0.1:17890/web/eplay.html", playOpens());
        assertEquals(0, answers.size());
    }

    @Test
    public void logoutReportsExitAndBackReportsCancel() {
        show().getLogout().performClick();
        EfunGameExitDialog dialog = new EfunGameExitDialog(game.activity, answers::add);
        dialog.show();
        dialog.onBackPressed();

        assertEquals("[EXIT, CANCEL]", answers.toString());
    }
}
