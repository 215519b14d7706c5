/*
 * Checks how the manager loads its common helper, decides whether a user is stored, and caches the
 * social switch in onCreate. Every check reads and writes the simple key store "Efun.db" directly,
 * so each test can seed a value and then see what the manager left there.
 */
package com.talnora.krui;

import static com.talnora.testing.Robo.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.os.sdk.common.EfunUserCommon;
import com.talnora.testing.Game;
import com.talnora.testing.StandIn;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class EfunManagerTest {

    @Rule
    public final StandIn.Running standIn = new StandIn.Running();

    /**
     * Returns the cached switch JSON under the key "cocial_items". An empty string means nothing
     * was cached.
     */
    private static String socialItems(Game game) {
        return EfunDatabase.getSimpleString(game.activity, "Efun.db", "cocial_items");
    }

    @Test
    public void initLoadsTheConfiguredCommonAndHasUserFollowsTheStoredLoginType() {
        Game game = new Game();
        assertTrue(game.manager.getCommon() instanceof EfunUserCommon);

        // efunHasUser depends only on a LOGIN_TYPE being stored. A fresh Game has none, and saving
        // an encrypted "MAC" is enough to turn it true.
        assertFalse(game.manager.efunHasUser(game.activity));
        EfunDatabase.saveSimpleInfo(game.activity, "Efun.db", "LOGIN_TYPE", EfunCipher.encryptEfunData("MAC"));
        assertTrue(game.manager.efunHasUser(game.activity));
    }

    @Test
    public void onCreateCachesThePersonalSwitch() throws Exception {
        Game game = new Game();
        game.manager.onCreate(game.activity, game.activity.getIntent());
        // onCreate fetches the switch in the background, so the test polls until the key becomes
        // non-empty.
        waitUntil(() -> socialItems(game).length() > 0);

        assertEquals("1000", new JSONObject(socialItems(game)).getJSONObject("personal").getString("code"));
    }

    @Test
    public void onCreateLeavesSocialItemsEmptyWhenTheSwitchAnswersNon1000() throws Exception {
        Path data = Files.createTempFile("switch", ".json");
        // This switch data has a social entry but no personal one.
        Files.write(data, "{\"switch\": {\"social\": {\"code\": \"1000\"}}}".getBytes());
        StandIn.start(data);
        Game game = new Game();
        // A non-empty value is seeded first, so the final empty string shows the key was cleared,
        // not just never written.
        EfunDatabase.saveSimpleInfo(game.activity, "Efun.db", "cocial_items", "{\"personal\":{}}");
        game.manager.onCreate(game.activity, game.activity.getIntent());
        // There is no change to poll for here, so a fixed pause gives the background request time
        // to answer before the pending main-thread work runs.
        Thread.sleep(500);
        Game.idle();

        assertEquals("", socialItems(game));
    }
}
