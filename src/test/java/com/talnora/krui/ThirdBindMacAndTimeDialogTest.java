/*
 * Tests the page that names a guest (MAC) login as an EFUN account, and the date-then-time picker
 * dialog. openThirdBindMac starts the page on the login screen with type 1. fillAndSubmit fills
 * the name and two password fields and presses the first button.
 */
package com.talnora.krui;

import static com.talnora.testing.Game.waitForPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.EfunFirstFragment;
import com.talnora.krui.Fragment.login.base.EfunThirdBindMacFragment;
import com.talnora.krui.view.EfunImageView;
import com.talnora.krui.view.EfunTimeDialog;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.testing.Game;
import com.talnora.testing.StandIn;
import com.talnora.testing.Views;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThirdBindMacAndTimeDialogTest {

    @Rule
    public final StandIn.Running standIn = new StandIn.Running();

    private Game game;

    @Before
    public void setUp() throws Exception {
        game = new Game();
    }

    private void openThirdBindMac() {
        // login(false) provides the screen that the fragment is started in.
        game.login(false);
        Bundle arguments = new Bundle();
        arguments.putString("thirdbindmac", "mac");
        arguments.putInt("thirdbindmactype", 1);
        EfunFragmentManager.startFragment(game.screen, EfunResourceUtil.findViewIdByName(game.screen, "fragmentid"),
                new EfunThirdBindMacFragment(), arguments);
        waitForPage(EfunThirdBindMacFragment.class);
    }

    private static void fillAndSubmit(String name, String password, String again) {
        Game.fill(name, password, again);
        Game.button(0);
    }

    @Test
    public void thirdBindMacChecksTheFormThenNamesTheGuestAccount() throws Exception {
        // The guest login comes first, so the bind renames that account. The later login keeps the
        // guest's user id, while LOGIN_TYPE becomes EFUN.
        LoginParameters guest = game.loggedInAsGuest();
        openThirdBindMac();
        fillAndSubmit("seo", "pw4", "pw5");
        assertEquals(EfunResourceUtil.findStringByName(game.activity, "notify_passwrod_different"),
                ShadowToast.getTextOfLatestToast());

        // Storage permission is granted before the valid submit, which goes on to log in.
        org.robolectric.Shadows.shadowOf(game.screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fillAndSubmit("seo", "pw4", "pw4");
        game.waitForLogin();
        assertEquals(guest.getUserId(), game.logins.get(0).getUserId());
        assertEquals("EFUN", game.stored("LOGIN_TYPE"));
        assertEquals("seo", game.stored("LOGIN_USERNAME"));
        assertTrue(game.screen.isFinishing());
    }

    @Test
    public void thirdBindMacBackOfType1GoesToTheFirstPage() {
        // For type 1, back leads to the first page.
        openThirdBindMac();
        game.screen.onBackPressed();
        waitForPage(EfunFirstFragment.class);
    }

    @Test
    public void timeDialogPicksDateThenTimeAndSubmitsTheDigits() {
        List<String> results = new ArrayList<>();
        EfunTimeDialog.OnSetTimeListener listener = new EfunTimeDialog.OnSetTimeListener() {
            public void success(long time) {
                results.add("success " + time);
            }

            public void dismiss() {
                results.add("dismiss");
            }
        };
        new EfunTimeDialog(game.activity, "When?", listener);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first EfunImageView on this dialog closes it and reports dismiss.
        Views.all(picker.getWindow().getDecorView(), EfunImageView.class).get(0).performClick();
        assertEquals("[dismiss]", results.toString());

        new EfunTimeDialog(game.activity, "When?", listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = Views.all(dialog.getWindow().getDecorView(), EditText.class).get(0);
        // Clicking the field opens a date dialog, and confirming it opens a time dialog. Both use
        // a button with the text "  setting  ", spaces included.
        field.performClick();
        View date = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // DatePicker months start at zero, so 2 is March, shown as "03".
        Views.all(date, DatePicker.class).get(0).updateDate(2026, 2, 7);
        Views.withText(date, "  setting  ").performClick();
        View time = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Views.all(time, TimePicker.class).get(0).setHour(8);
        Views.all(time, TimePicker.class).get(0).setMinute(5);
        Views.withText(time, "  setting  ").performClick();
        assertEquals("2026-03-07 08:05", field.getText().toString());

        Views.all(dialog.getWindow().getDecorView(), EfunImageView.class).get(0).performClick();
        // Submitting passes the picked value as yyyyMMddHHmm digits. Index 1 is used because index
        // 0 holds the earlier dismiss.
        assertEquals("success 202603070805", results.get(1));
    }
}
