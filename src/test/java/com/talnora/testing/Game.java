/*
 * Plays the game side in tests: a Robolectric activity with the manager built on it, a listener
 * that collects each login result, and the SDK activity last opened from the game's started
 * intents. toLoginPage calls toFirstPage, which calls login, and each waits for its page before
 * the next tap. Static helpers read the current fragment after draining the main looper and find
 * inputs and buttons by their order in the view tree. Storage helpers write and read encrypted
 * values in the app's simple database.
 */
package com.talnora.testing;

import static com.talnora.testing.Robo.waitUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.krui.Fragment.EfunFragmentManager;
import com.talnora.krui.Fragment.login.base.EfunBaseFragment;
import com.talnora.krui.Fragment.login.base.EfunFirstFragment;
import com.talnora.krui.Fragment.login.base.EfunLoginFragment;
import com.talnora.krui.Fragment.login.base.EfunMainActivity;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.view.EfunEditText;
import com.talnora.krui.view.EfunImageView;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * A game's activity that calls the SDK, and the SDK screen that the call opens.
 */
public class Game {

    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Field initializers run in order, so the activity already exists when the manager is built on
     * it.
     */
    public final EfunManager manager = EfunManager.init(activity);
    public final List<LoginParameters> logins = new ArrayList<>();
    public final OnEfunLoginListener listener = logins::add;
    /**
     * Null until openStarted runs.
     */
    public EfunMainActivity screen;

    /** Opens the SDK activity that the game's last call started. */
    public EfunMainActivity openStarted() {
        // Removes the intent it opens, so call this once per start; idle then lets posted page
        // changes run before the caller looks.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        screen = Robolectric.buildActivity(EfunMainActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    public EfunMainActivity login(boolean fastLogin) {
        manager.efunBaseLogin(listener, fastLogin);
        return openStarted();
    }

    /** From the terms page: agree to all, to the first login page. */
    public void toFirstPage() {
        login(false);
        // The tenth image view on the terms page is the agree-all control.
        Views.all(pageView(), ImageView.class).get(9).performClick();
        waitForPage(EfunFirstFragment.class);
    }

    public void toLoginPage() {
        toFirstPage();
        button(0);
        waitForPage(EfunLoginFragment.class);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends EfunBaseFragment> T page() {
        idle();
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller uses
        // the result.
        return (T) EfunFragmentManager.getPointFragment();
    }

    public static View pageView() {
        return page().getView();
    }

    /** Waits until the screen shows a page of this type. */
    public static <T extends EfunBaseFragment> T waitForPage(Class<T> type) {
        // The wait checks the view as well, since a fragment can be current before its view
        // exists.
        waitUntil(() -> type.isInstance(EfunFragmentManager.getPointFragment())
                && EfunFragmentManager.getPointFragment().getView() != null);
        return type.cast(EfunFragmentManager.getPointFragment());
    }

    /** Fills the page's input rows in order. */
    public static void fill(String... values) {
        List<EfunEditText> fields = Views.all(pageView(), EfunEditText.class);
        // Values go to fields in tree order; more values than fields throws, and fewer values
        // leave the remaining fields untouched.
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setTextView(values[i]);
        }
    }

    /** Taps the page's image button at this place; a negative place counts from the last. */
    public static void button(int index) {
        List<EfunImageView> buttons = Views.all(pageView(), EfunImageView.class);
        // With three buttons, -1 gives index 2, the last.
        buttons.get(index < 0 ? buttons.size() + index : index).performClick();
    }

    public void waitForLogin() {
        waitUntil(() -> !logins.isEmpty());
    }

    public void waitUntilFinished() {
        // screen must have been set by openStarted, or this line throws.
        waitUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    public String stored(String key) {
        // Reads from the same store that the storage helpers below write.
        return EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(activity, "Efun.db", key));
    }

    /** What a guest login on this device leaves behind, made against the stand-in. */
    public LoginParameters loggedInAsGuest() throws Exception {
        String uuid = EfunLocalUtil.getEfunUUid(activity);
        // The login goes straight to the server over HTTP; its raw answer is both parsed and
        // saved.
        String response = StandIn.post("user_thirdPlatLogin.shtml", "thirdPlate=mac&thirdPlateId=" + uuid);
        LoginParameters user = EfunLoginHelper.StrToLoginParameters(response);
        EfunRestarGameCallback.setUser(activity, user);
        EfunLoginHelper.saveLoginResponse(activity, response);
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "LOGIN_TYPE", EfunCipher.encryptEfunData("MAC"));
        return user;
    }

    /** What an earlier login with this account left on the device. */
    public void storeEfunUser(String name, String password) {
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "LOGIN_TYPE", EfunCipher.encryptEfunData("EFUN"));
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "LOGIN_USERNAME", EfunCipher.encryptEfunData(name));
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "LOGIN_PASSWORD", EfunCipher.encryptEfunData(password));
        // PROXY_READ is saved as a plain boolean, unlike the encrypted strings.
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "PROXY_READ", true);
    }
}
