/*
 * Drives the ads wall activity directly. open builds it from an intent carrying a config with the
 * window's width and height shares and an optional address list, then keeps the activity, its main
 * view and that view's WebView in fields. The close callback set in setUp counts each close the
 * wall reports, so tests compare closed with the walls finished. savedDailyTime reads the time the
 * not-again-today box saves, or 0 when none is saved.
 */
package com.talnora.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.testing.Game;
import com.talnora.testing.Views;
import com.talnora.web.ads.bean.EfunAdsWallConfigEntity;
import com.talnora.web.ads.core.EfunCloseCallbackManager;
import com.talnora.web.ads.view.EfunAdsWallMainView;
import com.talnora.web.ads.view.KRADSWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdsWallTest {

    private int closed;
    private KRADSWebView wall;
    private EfunAdsWallMainView view;
    private WebView web;

    @Before
    public void setUp() {
        // Set before each test so the callback updates this test instance's counter.
        EfunCloseCallbackManager.getInstant().setCloseCallback(() -> closed++);
    }

    private void open(float width, float height, String... urls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KRADSWebView.class)
                .putExtra("configEntity", new EfunAdsWallConfigEntity(width, height, false));
        // No urls gives an empty list extra, while null leaves the extra out; both cases are
        // tested below.
        if (urls != null) {
            intent.putStringArrayListExtra("urlList", new ArrayList<>(Arrays.asList(urls)));
        }
        wall = Robolectric.buildActivity(KRADSWebView.class, intent).setup().get();
        view = Views.all(wall.getWindow().getDecorView(), EfunAdsWallMainView.class).get(0);
        web = view.getWebView();
    }

    private long savedDailyTime() {
        SharedPreferences prefs = wall.getSharedPreferences("efun_ads_wall", 0);
        return prefs.getLong("lastDailyTime", 0);
    }

    private int drawable(String name) {
        return EfunResourceUtil.findDrawableIdByName(wall, name);
    }

    @Test
    public void urlsAreShownInTurnAndTheGameHearsWhenTheWallCloses() {
        open(1f, 1f, "http://a/1", "http://a/2", "http://a/3");
        assertEquals("http://a/1", shadowOf(web).getLastLoadedUrl());

        view.getCloseBtn().performClick();
        assertEquals("http://a/2", shadowOf(web).getLastLoadedUrl());
        wall.onBackPressed();
        assertEquals("http://a/3", shadowOf(web).getLastLoadedUrl());
        // The close button and back both move to the next address while one remains, and the wall
        // stays open.
        assertFalse(wall.isFinishing());

        view.getCloseBtn().performClick();
        assertTrue(wall.isFinishing());
        // Closing on the last address finishes the wall and reports one close.
        assertEquals(1, closed);

        open(1f, 1f);
        assertTrue(wall.isFinishing());
        open(1f, 1f, (String[]) null);
        assertTrue(wall.isFinishing());
        // An empty list and a missing list each finish the wall at once and report a close, for 3
        // in total.
        assertEquals(3, closed);
    }

    @Test
    public void notAgainTodayIsSavedOnlyWhenTickedAndBackFollowsTheHistoryThenCloses() {
        open(1f, 1f, "http://a/1");
        ImageView box = view.getCheckBox();
        box.performClick();
        assertEquals(drawable("sdk_checkbox_2"), shadowOf(box.getBackground()).getCreatedFromResId());
        view.getDailyHintContent().performClick();
        // Tapping the box or its hint text toggles the same box: the first tap shows
        // sdk_checkbox_2, the second shows sdk_checkbox again.
        assertEquals(drawable("sdk_checkbox"), shadowOf(box.getBackground()).getCreatedFromResId());
        view.getCloseBtn().performClick();
        // Closing with the box unticked saves no time.
        assertEquals(0, savedDailyTime());

        open(1f, 1f, "http://a/1");
        view.getDailyHintContent().performClick();
        long before = System.currentTimeMillis();
        view.getCloseBtn().performClick();
        // Ticking through the hint and closing saves a time no earlier than the click.
        assertTrue(savedDailyTime() >= before);

        open(1f, 1f, "http://a/1");
        shadowOf(web).pushEntryToHistory("http://a/1");
        shadowOf(web).pushEntryToHistory("http://a/2");
        view.getCheckBox().performClick();
        // The box is ticked and the saved time cleared first, so a positive time below can only
        // come from this close.
        wall.getSharedPreferences("efun_ads_wall", 0).edit().clear().commit();
        view.getBackBtn().performClick();
        assertEquals("http://a/1", web.getUrl());
        assertFalse(wall.isFinishing());
        view.getBackBtn().performClick();
        // Back walks the history first: with b current, one press goes to a and keeps the wall
        // open, and the next, with nothing behind, finishes it.
        assertTrue(wall.isFinishing());
        assertTrue(savedDailyTime() > 0);
        // One close from the first wall, one from the second and one from this wall.
        assertEquals(3, closed);
    }

    @Test
    public void aConfirmAnsweredNoIsCancelled() {
        open(1f, 1f, "http://a/1");
        // The result's receiver does nothing; only its stored answer is read.
        JsResult result = new JsResult(done -> { });
        shadowOf(web).getWebChromeClient().onJsConfirm(web, "http://a/1", "Sure?", result);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Game.idle();
        // Clicking the dialog's negative button cancels the confirm, so the result is false.
        assertFalse(result.getResult());
    }

    @Test
    public void windowTakesItsSharesAndLinksAfterLoadingOpenACustomTab() {
        open(0.5f, 0.8f, "http://a/1");
        DisplayMetrics screen = new DisplayMetrics();
        wall.getWindowManager().getDefaultDisplay().getRealMetrics(screen);
        WindowManager.LayoutParams window = wall.getWindow().getAttributes();
        assertEquals((int) (screen.widthPixels * 0.5f), window.width);
        // Window size is the screen's real size times each share, cut to int; for example, a
        // 480-pixel width at 0.5 gives 240.
        assertEquals((int) (screen.heightPixels * 0.8f), window.height);

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "http://a/1", null);
        // Before the page finishes, links load in the WebView and no activity starts.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://a/redirect"));
        assertEquals(null, shadowOf(wall).getNextStartedActivity());
        client.onPageFinished(web, "http://a/1");
        assertTrue(client.shouldOverrideUrlLoading(web, "http://a/offer"));
        Intent tab = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // After the page finishes, a link is taken over and opened as an ACTION_VIEW intent with
        // that address.
        assertEquals("http://a/offer", tab.getDataString());
    }
}
