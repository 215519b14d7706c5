/*
 * Checks the web pages that manager calls start. openStartedPage builds the page activity from the
 * game's next started intent and returns its first WebView. loaded reads the address that WebView
 * last loaded. The page field keeps the latest built page so the menu test can reach its window
 * and services, and expected addresses are built from the guest user made in setUp.
 */
package com.talnora.krui;

import static com.talnora.testing.Robo.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talnora.krui.Fragment.login.base.EfunBindPhoneNumberActivity;
import com.talnora.krui.view.EfunWebViewTitleAndButtom;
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
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Rule
    public final StandIn.Running standIn = new StandIn.Running();

    private Game game;
    private LoginParameters user;

    @Before
    public void setUp() throws Exception {
        game = new Game();
        user = game.loggedInAsGuest();
    }

    /**
     * Replaced by each openStartedPage call.
     */
    private EfunBindPhoneNumberActivity page;

    private WebView openStartedPage() {
        // getNextStartedActivity removes the intent, so each call opens the next page in start
        // order.
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        page = Robolectric.buildActivity(EfunBindPhoneNumberActivity.class, intent).setup().get();
        return Views.all(page.getWindow().getDecorView(), WebView.class).get(0);
    }

    private static String loaded(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void customerOpensTheSwitchPageWithRoleValuesAndNothingWithoutServerCode() {
        game.manager.efunCustomer(game.activity, "r1", "Hero", "", "3");
        game.manager.efunCustomer(game.activity, "r1", "Hero", "s1", "3");
        // The empty-server-code call starts nothing. peek waits for the second call's intent
        // without removing it, which leaves it for openStartedPage.
        waitUntil(() -> shadowOf(game.activity).peekNextStartedActivity() != null);

        String url = loaded(openStartedPage());
        assertTrue(url, url.startsWith("http://127.0.0.1:17890/web/customer.html?fromType=app&uid=" + user.getUserId()));
        assertTrue(url, url.contains("&serverCode=s1&roleid=r1&roleName=Hero&viplvl=3"));
        // No second page was started.
        assertNull(shadowOf(game.activity).getNextStartedActivity());
    }

    @Test
    public void pagesLoadTheirAddressesAndBindPhoneNeedsThePhoneSwitch() throws Exception {
        game.manager.efunOpenWebViewWithOtherUrl(game.activity, "s1", "r1", "http://127.0.0.1:17890/web/notice.html");
        WebView notice = openStartedPage();
        assertEquals("http://127.0.0.1:17890/web/notice.html", loaded(notice));
        // An address given to the other-url call loads unchanged, and the page refuses mixed
        // content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, notice.getSettings().getMixedContentMode());

        // Suffix that the with-url and bind-phone calls append; it starts with & and is added even
        // when the address already has a query, as the a=1 case shows.
        String bound = "&platform=kr&fromType=sdk&uid=" + user.getUserId() + "&sign=" + user.getSign()
                + "&timestamp=" + user.getTimestamp() + "&gameCode=krgame&serverCode=s1&roleId=r1";
        game.manager.efunOpenWebViewWithUrl(game.activity, "s1", "r1", "http://127.0.0.1:17890/web/phone.html?a=1");
        assertEquals("http://127.0.0.1:17890/web/phone.html?a=1" + bound, loaded(openStartedPage()));

        game.manager.efunStartBindPhoneNumberActivityWebView(game.activity, "s1", "r1");
        // This page is started later than the call returns, so the test waits for its intent.
        waitUntil(() -> shadowOf(game.activity).peekNextStartedActivity() != null);
        assertEquals("http://127.0.0.1:17890/web/bindphone.html?from=game" + bound, loaded(openStartedPage()));

        Path data = Files.createTempFile("switch", ".json");
        Files.write(data, "{\"switch\": {\"application\": {}}}".getBytes());
        // A switch answer with an empty application entry makes the bind-phone call below start no
        // page.
        StandIn.start(data);
        game.manager.efunStartBindPhoneNumberActivityWebView(game.activity, "s1", "r1");
        // An absence gives nothing to wait on, so the test sleeps for the background answer and
        // drains the looper before checking.
        Thread.sleep(500);
        Game.idle();
        assertNull(shadowOf(game.activity).getNextStartedActivity());

        game.manager.efunStartBindPhoneNumberActivityWebView("s1", "r1");
        // The overload without an activity still starts a page under that answer; its address is a
        // redirect page followed by the same user query.
        assertTrue(loaded(openStartedPage()).startsWith("http://www.portal.example/redirect_login.html?redirectUrl="
                + "http%3A%2F%2Fwww.portal.example%2Fphone-bind-game.html&platform=kr&fromType=sdk&uid=" + user.getUserId()));
    }

    @Test
    public void menuActionsWorkOnThePageAndBackForwardFollowTheHistory() {
        game.manager.efunOpenWebViewWithOtherUrl(game.activity, "s1", "r1", "http://127.0.0.1:17890/web/a.html");
        WebView web = openStartedPage();
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:17890/web/a.html");
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:17890/web/b.html");
        // The two entries make b current with a behind it. onPageFinished is called by hand
        // because no page really loads, so the menu state below reflects b.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:17890/web/b.html");

        EfunWebViewTitleAndButtom title = Views.all(page.getWindow().getDecorView(), EfunWebViewTitleAndButtom.class).get(0);
        Views.withText(title, "메뉴").performClick();
        View menu = title.initPopWondow().getContentView();
        // initPopWondow must hand back the popup already shown, or isShowing on this second call
        // would fail.
        assertTrue(title.initPopWondow().isShowing());
        assertTrue(Views.withText(menu, "뒤로 가기").isEnabled());
        // With a behind and nothing ahead, going back is enabled and going forward is not.
        assertFalse(Views.withText(menu, "앞으로 가기").isEnabled());

        Views.withText(menu, "링크 복사").performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1:17890/web/b.html", clipboard.getPrimaryClip().getItemAt(0).getText());
        // That item puts the current address on the clipboard and shows a toast.
        assertEquals("복사성공", ShadowToast.getTextOfLatestToast());

        Views.withText(menu, "브라우저로 열기").performClick();
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // This item opens the current address in an ACTION_VIEW intent.
        assertEquals("http://127.0.0.1:17890/web/b.html", browser.getDataString());

        Views.withText(menu, "뒤로 가기").performClick();
        assertEquals("http://127.0.0.1:17890/web/a.html", web.getUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertFalse(Views.withText(menu, "뒤로 가기").isEnabled());
        // After going back to a and finishing that page, going back is disabled and going forward
        // is enabled.
        assertTrue(Views.withText(menu, "앞으로 가기").isEnabled());

        int reloads = shadowOf(web).getReloadInvocations();
        Views.withText(menu, "새로 고침").performClick();
        // The item clicked here reloads exactly once.
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());

        Views.withText(title, "뒤로").performClick();
        // With a at the start of the history, the title's other text control finishes the page.
        assertTrue(page.isFinishing());
    }
}
