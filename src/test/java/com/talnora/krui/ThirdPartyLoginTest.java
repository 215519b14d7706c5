/*
 * Drives logins from the first page: guest with a storage permission request, Google, Facebook,
 * and a Google login that the server answers with a forced bind. The Google and Facebook accounts
 * are set through static setters on their SDK classes, which tearDown resets so that one test's
 * account does not carry over to the next. finishGoogleSignIn runs the sign-in activity that the
 * screen started and feeds its result back by hand.
 */
package com.talnora.krui;

import static com.talnora.testing.Game.page;
import static com.talnora.testing.Game.waitForPage;
import static com.talnora.testing.Robo.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.googleplus.BaseGooglePluseSignInActivity;
import com.facebook.efun.EfunFacebookProxy;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.login.base.EfunFirstFragment;
import com.talnora.krui.Fragment.login.base.EfunRegsiterFragment;
import com.talnora.testing.Game;
import com.talnora.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Rule
    public final StandIn.Running standIn = new StandIn.Running();

    private Game game;

    @Before
    public void setUp() throws Exception {
        game = new Game();
        game.toFirstPage();
    }

    @After
    public void tearDown() {
        // These signed-in accounts are static, so they must be reset after each test.
        BaseGooglePluseSignInActivity.setSignedInAccountId(null);
        EfunFacebookProxy.setSignedInAccount(null, null);
    }

    /** The first page's buttons: account, Google, the divider, Facebook, guest. */
    private static void firstPageButton(int index) {
        Game.button(index);
    }

    /** Runs the Google sign-in screen that the SDK started and hands its result back. */
    private void finishGoogleSignIn() {
        ShadowActivity screen = shadowOf(game.screen);
        // The result is passed back with the request code of the original start, so the screen can
        // match it to its request.
        ShadowActivity.IntentForResult request = screen.getNextStartedActivityForResult();
        BaseGooglePluseSignInActivity signIn = Robolectric.buildActivity(BaseGooglePluseSignInActivity.class,
                request.intent).setup().get();
        Intent result = shadowOf(signIn).getResultIntent();
        game.screen.onActivityResult(request.requestCode, shadowOf(signIn).getResultCode(), result);
    }

    @Test
    public void guestLoginAsksForStorageThenConfirmsAndLogsInAsMac() {
        // The guest button first asks for WRITE_EXTERNAL_STORAGE.
        firstPageButton(4);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(game.screen).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(game.screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission answer is delivered by hand with request code 20. After that, a confirm
        // dialog appears, and its positive button starts the login.
        game.screen.onRequestPermissionsResult(20, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                new int[] { PackageManager.PERMISSION_GRANTED });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        game.waitForLogin();
        assertEquals("1000", game.logins.get(0).getCode());
        assertEquals("MAC", game.stored("LOGIN_TYPE"));
        // A guest login stores type MAC and uses the device UUID as the third-party id.
        assertEquals(EfunLocalUtil.getEfunUUid(game.activity), game.stored("Third_Login_id"));
    }

    @Test
    public void googleLoginWithAnAccountLogsInAndWithoutOneDoesNot() {
        // With no Google account set, sign-in returns without one, so nothing logs in and the
        // first page stays.
        firstPageButton(1);
        finishGoogleSignIn();
        Game.idle();
        assertTrue(game.logins.isEmpty());
        assertTrue(page() instanceof EfunFirstFragment);

        BaseGooglePluseSignInActivity.setSignedInAccountId("g-100");
        firstPageButton(1);
        finishGoogleSignIn();
        game.waitForLogin();
        assertEquals("GOOGLE", game.stored("LOGIN_TYPE"));
        assertEquals("g-100", game.stored("Third_Login_id"));
    }

    @Test
    public void aThirdPartyLoginThatGetsNoAnswerShowsAnError() {
        BaseGooglePluseSignInActivity.setSignedInAccountId("g-100");
        // The server is stopped after sign-in is set up, so the login request ends in the timeout
        // toast.
        StandIn.stop();
        firstPageButton(1);
        finishGoogleSignIn();
        String noAnswer = EfunResourceUtil.findStringByName(game.activity, "notify_internet_time_out");
        waitUntil(() -> noAnswer.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(game.logins.isEmpty());
    }

    @Test
    public void facebookLoginWithAnAccountLogsInAndWithoutOneDoesNot() {
        firstPageButton(3);
        // Without a Facebook account, a dialog is shown and then closed, and no login follows.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        Game.idle();
        assertTrue(game.logins.isEmpty());

        EfunFacebookProxy.setSignedInAccount("fb-7", "biz-1");
        firstPageButton(3);
        game.waitForLogin();
        assertEquals("FACEBOOK", game.stored("LOGIN_TYPE"));
        assertEquals("fb-7", game.stored("Third_Login_id"));
    }

    @Test
    public void forcedBindShowsMessageThenRegistrationBindsTheDeviceToTheNewAccount() throws Exception {
        // This account id gets a forced-bind answer. The register page opens with type "bindForce"
        // and shows the server's message.
        BaseGooglePluseSignInActivity.setSignedInAccountId("force-bind-google");
        firstPageButton(1);
        finishGoogleSignIn();
        waitForPage(EfunRegsiterFragment.class);
        assertEquals("Please make an account to keep this game.", ShadowToast.getTextOfLatestToast());
        assertEquals("bindForce", page().getArguments().getString("type"));

        Game.fill("choi", "pw5", "pw5", "choi@mail.kr");
        Game.button(-1);

        // Registering binds the device and finishes the screen without a login result. The new
        // account is stored, and a fast login then succeeds with it.
        game.waitUntilFinished();
        assertTrue(game.logins.isEmpty());
        assertEquals("EFUN", game.stored("LOGIN_TYPE"));
        assertEquals("choi", game.stored("LOGIN_USERNAME"));

        game.login(true);
        game.waitForLogin();
        assertEquals("1000", game.logins.get(0).getCode());
    }
}
