package com.talnora.kr;

import static com.talnora.testing.Robo.logs;
import static com.talnora.testing.Robo.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.talnora.core.db.EfunDatabase;
import com.talnora.kr.adsutil.EfunKrAdsUtils;
import com.talnora.kr.adsutil.thirdads.utils.KrAdsHelper;
import com.talnora.testing.GameWithSettings;
import com.talnora.testing.StandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsTrackingTest {

    @Rule
    public final StandIn.Running standIn = new StandIn.Running();

    private static final long DAY = 24L * 60 * 60 * 1000;
    private final EfunKrAdsUtils ads = EfunKrAdsUtils.getInstance();

    @Before
    public void setUp() throws Exception {
        GameWithSettings.SETTINGS.clear();
    }

    /** A game whose settings turn every ad network on. */
    private static Activity gameWithAds(Intent intent) {
        for (String network : Arrays.asList("ADS_APPFLYER", "ADS_FACEBOOK", "ADS_IGAW", "ADS_CASHLIDE", "ADS_TNKAD")) {
            GameWithSettings.SETTINGS.put(network, "true");
        }
        GameWithSettings.SETTINGS.put("efunAdjustAppToken", "adjust-token");
        return Robolectric.buildActivity(GameWithSettings.class, intent).setup().get();
    }

    @Test
    public void onCreateStartsTheNetworksThatAreOnAndSendsDayAndPushEvents() {
        Activity game = gameWithAds(new Intent().putExtra("PUSH_NOTIFICATION_START", true));
        KrAdsHelper.setAppStartTime(game, System.currentTimeMillis() - DAY - 1000);
        ads.onCreate(game, null);

        assertEquals("started", logs("AppsflyerUtil").get(0));
        assertEquals("started", logs("FacebookUtil").get(0));
        assertEquals(Collections.singletonList("onCreate"), logs("PopcornUtil"));
        for (String network : Arrays.asList("AppsflyerUtil", "FacebookUtil", "AdjustHelper")) {
            assertTrue(network, logs(network).contains("event next_day_login/next_day_login user= server= role=//"));
        }
        assertTrue(logs("FirebaseUtil").get(0).startsWith("event af_opened_from_push_notification/"));
        waitUntil(() -> StandIn.adsEvents().size() == 1);
        assertTrue(StandIn.adsEvents().get(0).contains("&parentEvent=af_opened_from_push_notification"));

        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        KrAdsHelper.setAppStartTime(plain, System.currentTimeMillis() - 2 * DAY - 1000);
        ads.onCreate(plain, null);
        assertTrue(logs("AppsflyerUtil").stream().noneMatch(line -> line.contains("thirdday_login")));
        assertEquals(1, logs("PopcornUtil").size());
    }

    @Test
    public void onCreateSendsTheThirdDayEventAndLogsWhatTheManifestLacks() throws Exception {
        Activity game = gameWithAds(null);
        PackageInfo info = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName());
        info.requestedPermissions = new String[] { Manifest.permission.INTERNET };
        KrAdsHelper.setAppStartTime(game, System.currentTimeMillis() - 2 * DAY - 1000);
        ads.onCreate(game, null);

        assertTrue(logs("AdjustHelper").contains("event thirdday_login/thirdday_login user= server= role=//"));
        String lacks = logs("efunManifestCheck").get(0);
        assertTrue(lacks, lacks.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertTrue(lacks, lacks.contains(Manifest.permission.ACCESS_NETWORK_STATE));
    }

    @Test
    public void resumeAndPauseReachPopcornOnlyWhenItIsOn() {
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        ads.onResume(plain);
        ads.onPause(plain);
        assertTrue(logs("PopcornUtil").isEmpty());

        Activity game = gameWithAds(null);
        ads.onResume(game);
        ads.onPause(game);
        assertEquals(Arrays.asList("onResume", "onPause"), logs("PopcornUtil"));
    }

    @Test
    public void trackEventSendsTheSdkEventThenEachNetworkAndBundleFormsReachFirebase() {
        Activity game = gameWithAds(null);
        ads.trackEvent(game, "newRole", "createdRole", "10001", "s1", "r1", "Hero Kim", "3");
        ads.trackEvent((android.content.Context) game, "role", "upgradeRole", "10001", "s1", "r1", "Hero", "4", new Bundle());
        waitUntil(() -> StandIn.adsEvents().size() == 2);

        String event = StandIn.adsEvents().get(0).contains("newRole") ? StandIn.adsEvents().get(0) : StandIn.adsEvents().get(1);
        assertTrue(event, event.startsWith("1=1&type=efunsdk&gameCode=krgame&serverCode=s1&uid=10001&roleId=r1"
                + "&roleName=Hero%20Kim&parentEvent=newRole&childEvent=createdRole&roleLevel=3&imei=&androidid="));
        String network = "event newRole/createdRole user=10001 server=s1 role=r1/Hero Kim/3";
        assertEquals(network, logs("AppsflyerUtil").get(0));
        assertEquals(network, logs("FacebookUtil").get(0));
        assertEquals(network, logs("AdjustHelper").get(0));
        assertEquals(1, logs("FirebaseUtil").size());
        assertTrue(logs("FirebaseUtil").get(0).startsWith("event role/upgradeRole user=10001"));
    }

    @Test
    public void s2sStartsCashslideAndTnkPerTheirSettings() {
        GameWithSettings.SETTINGS.put("ADS_TNKAD", "true");
        ads.s2sResultRunOnlyOne(Robolectric.buildActivity(GameWithSettings.class).setup().get());
        assertTrue(logs("CashslideUtil").isEmpty());
        assertEquals(Collections.singletonList("started"), logs("TnkUtil"));
    }

    @Test
    public void loginDayTimeKeepsTheFirstStartThenCountsWholeDays() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, KrAdsHelper.getLoginDayTime(game));
        long first = EfunDatabase.getSimpleLong(game, "Efun.db", "kr_appstartlogin_time");
        assertTrue(first > 0);
        assertEquals(0, KrAdsHelper.getLoginDayTime(game));
        assertEquals(first, EfunDatabase.getSimpleLong(game, "Efun.db", "kr_appstartlogin_time"));

        KrAdsHelper.setAppStartTime(game, System.currentTimeMillis() - 5 * DAY / 2);
        assertEquals(2, KrAdsHelper.getLoginDayTime(game));
    }
}
