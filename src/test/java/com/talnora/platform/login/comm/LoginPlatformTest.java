/*
 * Runs login, register and switch requests against StandIn with no SDK screen. run hands a command
 * to the shared executor with a callback that stores the finished command, polls the main looper
 * until it is set, and parses its response. switchFor does the same through the switch helper.
 * Code 1000 marks success in these answers, 1004 marks a wrong password and -1 an unreachable
 * server.
 */
package com.talnora.platform.login.comm;

import static com.talnora.testing.Robo.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.execute.EfunBaseCmd;
import com.talnora.platform.login.comm.execute.EfunUserLoginCmd;
import com.talnora.platform.login.comm.execute.EfunUserRegisterCmd;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.talnora.testing.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginPlatformTest {

    @Rule
    public final StandIn.Running standIn = new StandIn.Running();

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private LoginParameters run(EfunBaseCmd command) {
        AtomicReference<EfunCommand> done = new AtomicReference<>();
        // The callback gets the finished command itself, whose getResponse holds the raw answer
        // parsed below.
        command.setCallback(done::set);
        EfunCommandExecute.getInstance().asynExecute(activity, command);
        // Fails through waitUntil's timeout if the command never calls back.
        waitUntil(() -> done.get() != null);
        return EfunLoginHelper.StrToLoginParameters(done.get().getResponse());
    }

    @Test
    public void loginWithRightPasswordIsKeptAndWrongPasswordIsRefusedWithMessage() {
        // Registers kim first so both logins have an account; its answer is not checked.
        run(new EfunUserRegisterCmd(activity, "kim", "pw1", "kim@mail.kr", "", "", "android"));

        LoginParameters wrong = run(new EfunUserLoginCmd(activity, "kim", "nope", "", ""));
        assertEquals("1004", wrong.getCode());
        assertEquals("Wrong password.", wrong.getMessage());

        EfunUserLoginCmd right = new EfunUserLoginCmd(activity, "kim", "pw1", "", "");
        LoginParameters ok = run(right);
        assertEquals("1000", ok.getCode());
        // The saved response is the right login's raw answer, and parsing it back gives the same
        // user id.
        assertEquals(right.getResponse(), EfunLoginHelper.fetchLoginReponse(activity));
        assertEquals(ok.getUserId(), EfunLoginHelper.paresLoginResult(EfunLoginHelper.fetchLoginReponse(activity)).getUserId());
    }

    @Test
    public void spareUrlAnswersWhenPreferredDoesNot() {
        EfunUserRegisterCmd register = new EfunUserRegisterCmd(activity, "lee", "pw", "lee@mail.kr", "", "", "android");
        // The preferred address points at port 1 on loopback rather than StandIn's port, so code
        // 1000 shows the command reached the server another way.
        register.setPreferredUrl("http://127.0.0.1:1/");

        assertEquals("1000", run(register).getCode());
    }

    private SwitchParameters switchFor(String types) {
        AtomicReference<SwitchParameters> answer = new AtomicReference<>();
        EfunSwitchHelper.switchInitByTypeNames(activity, types, answer::set);
        waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void switchGivesSocialBeanAndFailsWhenServerIsDown() {
        SwitchParameters social = switchFor("social");
        assertEquals("1000", social.getCode());
        assertEquals("1000", social.getSwitchSocialBean().getCode());
        assertEquals("http://127.0.0.1:17890/web/platform.html?from=sdk", social.getSwitchSocialBean().getUrl());
        // Asking for social alone leaves the cafe bean null.
        assertNull(social.getSwitchCafeBean());

        StandIn.stop();
        SwitchParameters down = switchFor("social");
        // With StandIn stopped the answer is -1 with no bean; the rule's later stop does nothing,
        // since the server field is already null.
        assertEquals("-1", down.getCode());
        assertNull(down.getSwitchSocialBean());
    }
}
