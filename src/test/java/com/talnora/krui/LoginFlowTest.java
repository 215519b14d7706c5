/*
 * Walks the account login pages end to end: the terms page, account login, registration, password
 * change and reset, and back navigation. Each test builds a Game, which the login and
 * page-navigation steps go through, and StandIn serves the answers, so texts such as "Wrong
 * password." come from there. Pages are reached through Game's static page(), button() and fill()
 * helpers, and asynchronous answers are awaited with waitUntil or waitForPage. Login results are
 * read from game.logins, and the saved credentials from game.stored.
 */
package com.talnora.krui;

import static com.talnora.testing.Game.button;
import static com.talnora.testing.Game.fill;
import static com.talnora.testing.Game.page;
import static com.talnora.testing.Game.pageView;
import static com.talnora.testing.Game.waitForPage;
import static com.talnora.testing.Robo.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.EfunChangePwdFragment;
import com.talnora.krui.Fragment.login.base.EfunFirstFragment;
import com.talnora.krui.Fragment.login.base.EfunFirstProxyFragment;
import com.talnora.krui.Fragment.login.base.EfunForgetPwdFragment;
import com.talnora.krui.Fragment.login.base.EfunLoginFragment;
import com.talnora.krui.Fragment.login.base.EfunProxyUrlFragment;
import com.talnora.krui.Fragment.login.base.EfunRegsiterFragment;
import com.talnora.krui.view.EfunCheckBox;
import com.talnora.testing.Game;
import com.talnora.testing.StandIn;
import com.talnora.testing.Views;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Rule
    public final StandIn.Running standIn = new StandIn.Running();

    private Game game;

    @Before
    public void setUp() throws Exception {
        StandIn.register("kim", "pw1", "kim@mail.kr");
        game = new Game();
    }

    /**
     * Looks up the SDK's string resource by name, so toast checks follow the resource text rather
     * than a copy of it.
     */
    private String text(String name) {
        return EfunResourceUtil.findStringByName(game.activity, name);
    }

    /** The page's main button: its last image button. */
    private static void submit() {
        button(-1);
    }

    @Test
    public void firstRunShowsTermsWhoseLinkOpensTheTextAndAgreeingGoesToFirstPage() {
        // With no stored user, login(false) opens the terms page first.
        game.login(false);
        assertTrue(page() instanceof EfunFirstProxyFragment);

        pageView().findViewById(1991).performClick();
        EfunProxyUrlFragment terms = waitForPage(EfunProxyUrlFragment.class);
        WebView web = Views.all(terms.getView(), WebView.class).get(0);
        // The terms page loads its text in a WebView whose URL carries platform=google, and mixed
        // content is refused.
        assertEquals("http://127.0.0.1:17890/web/terms.html?platform=google", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        game.screen.onBackPressed();
        assertTrue(page() instanceof EfunFirstProxyFragment);

        // The tenth image view on the terms page agrees, and the first page follows.
        Views.all(pageView(), ImageView.class).get(9).performClick();
        assertTrue(page() instanceof EfunFirstFragment);
    }

    @Test
    public void accountLoginChecksFieldsAndTermsThenLogsInOrShowsServerMessage() {
        game.toLoginPage();
        // Pressing submit with empty fields is refused locally with the notify_account toast.
        button(0);
        assertEquals(text("notify_account"), ShadowToast.getTextOfLatestToast());

        fill("kim", "nope");
        // Clicking the checkbox's inner view unchecks the terms agreement, so submit is refused
        // before any request is made. The second click checks it again.
        Views.all(pageView(), EfunCheckBox.class).get(0).getChildAt(0).performClick();
        button(0);
        assertEquals(text("notify_not_allow_proxy"), ShadowToast.getTextOfLatestToast());

        Views.all(pageView(), EfunCheckBox.class).get(0).getChildAt(0).performClick();
        button(0);
        // A wrong password is answered by the server, and the page stays open with the screen not
        // finishing.
        waitUntil(() -> "Wrong password.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page() instanceof EfunLoginFragment);
        assertFalse(game.screen.isFinishing());

        fill("kim", "pw1");
        button(0);
        // On success the login type, name and password are stored, and the screen finishes.
        game.waitForLogin();
        assertEquals("1000", game.logins.get(0).getCode());
        assertEquals("EFUN", game.stored("LOGIN_TYPE"));
        assertEquals("kim", game.stored("LOGIN_USERNAME"));
        assertEquals("pw1", game.stored("LOGIN_PASSWORD"));
        assertTrue(game.screen.isFinishing());
    }

    @Test
    public void aLoginThatGetsNoAnswerShowsAnError() {
        game.toLoginPage();
        fill("kim", "pw1");
        // Stopping StandIn after filling the form makes the request get no answer, which ends in
        // the timeout toast.
        StandIn.stop();
        button(0);
        waitUntil(() -> text("notify_internet_time_out").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(game.screen.isFinishing());
    }

    @Test
    public void registrationRefusesMismatchAndBadEmailThenRegistersAndLogsIn() {
        game.toLoginPage();
        button(1);
        waitForPage(EfunRegsiterFragment.class);

        // The two password fields are compared before the e-mail is checked. "park-at-mail" then
        // fails the e-mail format check.
        fill("park", "pw2", "pw3", "park@mail.kr");
        submit();
        assertEquals(text("notify_passwrod_different"), ShadowToast.getTextOfLatestToast());

        fill("park", "pw2", "pw2", "park-at-mail");
        submit();
        assertEquals(text("notify_email"), ShadowToast.getTextOfLatestToast());

        fill("park", "pw2", "pw2", "park@mail.kr");
        submit();
        game.waitForLogin();
        assertEquals("1000", game.logins.get(0).getCode());
        assertEquals("park", game.stored("LOGIN_USERNAME"));
        assertTrue(game.screen.isFinishing());
    }

    @Test
    public void aBindRegistrationAfterAKakaoLoginRegistersPlainly() {
        game.toLoginPage();
        // With a KAKAO login type stored, a register page opened with type "bind" still registers
        // and logs in as a plain account.
        EfunDatabase.saveSimpleInfo(game.activity, "Efun.db", "LOGIN_TYPE", EfunCipher.encryptEfunData("KAKAO"));
        Bundle bind = new Bundle();
        bind.putString("type", "bind");
        EfunFragmentManager.startFragment(game.screen, EfunResourceUtil.findViewIdByName(game.screen, "fragmentid"),
                new EfunRegsiterFragment(), bind);
        waitForPage(EfunRegsiterFragment.class);
        fill("han", "pw4", "pw4", "han@mail.kr");
        submit();
        game.waitForLogin();
        assertEquals("han", game.stored("LOGIN_USERNAME"));
    }

    @Test
    public void passwordIsChangedAndResetByEmail() {
        game.toLoginPage();
        Views.withText(pageView(), text("efun_changepwd_text")).performClick();
        waitForPage(EfunChangePwdFragment.class);
        fill("kim", "pw1", "pw9", "pw9");
        submit();
        // A successful change leaves the account name stored.
        waitUntil(() -> "Password changed.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("kim", game.stored("LOGIN_USERNAME"));

        game.screen.onBackPressed();
        Views.withText(waitForPage(EfunLoginFragment.class).getView(), text("efun_forgetpwd_text")).performClick();
        waitForPage(EfunForgetPwdFragment.class);
        // The server checks that the name and e-mail match, and answers with a message for each
        // case.
        fill("kim", "other@mail.kr");
        submit();
        waitUntil(() -> "The account name and e-mail do not match.".equals(ShadowToast.getTextOfLatestToast()));
        fill("kim", "kim@mail.kr");
        submit();
        waitUntil(() -> "A new password was sent to kim@mail.kr.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void backLeavesTermsWith1101AndOtherPagesGoWhereTheirBackPressSays() {
        game.toLoginPage();
        button(1);
        waitForPage(EfunRegsiterFragment.class);
        // Back from the register page and from the change-password page returns to login, and back
        // from login goes to the first page, all without any login result.
        game.screen.onBackPressed();
        waitForPage(EfunLoginFragment.class);
        Views.withText(pageView(), text("efun_changepwd_text")).performClick();
        waitForPage(EfunChangePwdFragment.class);
        game.screen.onBackPressed();
        waitForPage(EfunLoginFragment.class);
        game.screen.onBackPressed();
        waitForPage(EfunFirstFragment.class);
        assertTrue(game.logins.isEmpty());

        // A fresh Game is needed to see the terms page again. Back there reports code 1101 and
        // finishes the screen.
        Game other = new Game();
        other.login(false);
        other.screen.onBackPressed();
        assertEquals("1101", other.logins.get(0).getCode());
        assertTrue(other.screen.isFinishing());
    }
}
