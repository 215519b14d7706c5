/*
 * Covers a user whose EFUN account is already stored. Login then opens the change-login page, with
 * direct login, switching accounts, and fast login. setUp registers the account with StandIn and
 * stores it in the Game before each test runs.
 */
package com.talnora.krui;

import static com.talnora.testing.Game.pageView;
import static com.talnora.testing.Game.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.talnora.krui.Fragment.login.base.EfunChangeLoginFragment;
import com.talnora.krui.Fragment.login.base.EfunFirstProxyFragment;
import com.talnora.krui.view.EfunEditText;
import com.talnora.krui.view.EfunImageView;
import com.talnora.testing.Game;
import com.talnora.testing.StandIn;
import com.talnora.testing.Views;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReturningUserTest {

    @Rule
    public final StandIn.Running standIn = new StandIn.Running();

    private Game game;

    @Before
    public void setUp() throws Exception {
        StandIn.register("kang", "pw7", "kang@mail.kr");
        game = new Game();
        // Storing the account is what makes login(false) open the change-login page instead of the
        // terms page.
        game.storeEfunUser("kang", "pw7");
    }

    @Test
    public void storedAccountOpensChangeLoginWhichLogsInWithIt() {
        game.login(false);
        waitForPage(EfunChangeLoginFragment.class);
        EfunEditText account = Views.all(pageView(), EfunEditText.class).get(0);
        // The account row is filled in from the stored name.
        assertEquals("kang", account.getTextView());

        // The first EfunImageView on this page logs in with the stored account.
        Views.all(pageView(), EfunImageView.class).get(0).performClick();
        game.waitForLogin();
        assertEquals("1000", game.logins.get(0).getCode());
        assertTrue(game.screen.isFinishing());
    }

    /** The prompt that the account row's right icon opens on the change-login page. */
    private AlertDialog changeAccountPrompt() {
        game.login(false);
        waitForPage(EfunChangeLoginFragment.class);
        EfunEditText account = Views.all(pageView(), EfunEditText.class).get(0);
        // The account field itself holds image views, and the second one opens the prompt.
        Views.all(account, ImageView.class).get(1).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void changeAccountClearsTheStoredUserAndReturnsToTerms() {
        // Confirming clears LOGIN_TYPE to an empty string and sends the user back to the terms
        // page.
        changeAccountPrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitForPage(EfunFirstProxyFragment.class);
        assertEquals("", game.stored("LOGIN_TYPE"));
    }

    @Test
    public void backOnTheChangeAccountPromptKeepsTheStoredUserAndThePage() {
        AlertDialog prompt = changeAccountPrompt();
        // Back only dismisses the prompt, so the stored type and the page are unchanged.
        prompt.onBackPressed();

        assertFalse(prompt.isShowing());
        assertEquals("EFUN", game.stored("LOGIN_TYPE"));
        assertTrue(Game.page() instanceof EfunChangeLoginFragment);
    }

    @Test
    public void fastLoginLogsInAtOnce() {
        // login(true) logs in with the stored account without showing a page.
        game.login(true);
        game.waitForLogin();
        assertEquals("1000", game.logins.get(0).getCode());
    }
}
