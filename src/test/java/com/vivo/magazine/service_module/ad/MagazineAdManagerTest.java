/*
 * Tests the lock-screen ad flow against a local MagazineServer. showSevenWallpapers prepares a
 * provisioned, unlocked phone on Wi-Fi with auto play on. It stubs the ad request, picture, report
 * and monitor endpoints, feeds seven wallpaper exposures to a MagazineAdManager, and waits until
 * the manager's listener is handed an ad. The first test checks that bundle and the ad request.
 * The second reuses the manager to report a show and a click, then waits until both report
 * endpoints and both monitor URLs were hit.
 */
package com.vivo.magazine.service_module.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.UserManager;
import android.provider.Settings;
import android.util.Base64;

import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;

import app.sdk.init.ThirdSdkInitializer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowUserManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The lock screen reports each wallpaper it shows; ahead of the ad slot the lock-screen ad is asked of the ad server,
 * and at the slot the ad, its picture downloaded, is handed to the lock screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MagazineAdManagerTest {

    /**
     * Image bytes the server hands out as the ad picture; the first test compares the downloaded
     * file with them byte for byte.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    /**
     * Started in showSevenWallpapers and stopped in stop; received reads its request log.
     */
    private MagazineServer server;
    /**
     * Kept so the report test can send its cmd bundles to the same manager that got the ad.
     */
    private MagazineAdManager adManager;

    /** Shows seven wallpapers on the lock screen, as its plug-in reports them, and gives what the lock screen was handed. */
    private List<Bundle> showSevenWallpapers() throws Exception {
        server = MagazineServer.start(null);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        Settings.Global.putInt(app.getContentResolver(), "lock_screen_setup", 1);
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app, Settings.Global.DEVICE_PROVISIONED, "lock_screen_setup");
        ServiceSettings.getInstance().setAutoPlayStateGlobal(true, "test");
        // the user has unlocked the phone, and the service starts the SDKs the ad request waits on
        shadowOf(app.getSystemService(UserManager.class)).setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        ThirdSdkInitializer.initSdks(app);
        server.putBytes("/img/lock-7.png", PNG);
        server.put("/show", "{\"code\":1}");
        server.put("/click", "{\"code\":1}");
        server.put("/monitor/show", "{}");
        server.put("/monitor/click", "{}");
        // Stubbed ad answer: positionId is the configured lock slot so it matches the request, the
        // monitor URLs carry ad=lock-7 so received can find them, and fileUrl points at the
        // picture served above.
        server.put("/sdk/lockscreen/req", "{\"code\":1,\"msg\":\"ok\",\"object\":[{\"subcode\":1,\"adType\":6,\"adStyle\":1,"
                + "\"webviewType\":1,\"fileFlag\":4,\"positionId\":\"" + MagazineAdConfig.getInstance().getLockAdPositionId() + "\","
                + "\"adUuid\":\"lock-7\",\"token\":\"tk-7\",\"priority\":1,\"adBidType\":1,"
                + "\"targetTimes\":[{\"startTime\":0,\"endTime\":4102444800000}],\"linkUrl\":\"https://example.org/landing.html\","
                + "\"monitorUrls\":[{\"type\":2,\"level\":2,\"url\":\"" + server.getUrl() + "/monitor/show?ad=lock-7\"},"
                + "{\"type\":3,\"level\":2,\"url\":\"" + server.getUrl() + "/monitor/click?ad=lock-7\"}],"
                + "\"materials\":{\"uuid\":\"m-7\",\"title\":\"Winter sale\",\"dimensions\":\"1080*2340\","
                + "\"fileUrl\":\"" + server.getUrl() + "/img/lock-7.png\"}}]}");

        // onAdGot appends each bundle handed to the lock screen; onVideoLoaded does nothing here.
        List<Bundle> got = new ArrayList<>();
        adManager = new MagazineAdManager(app, new MagazineAdManager.OnAdInfoChangedListener() {
            @Override
            public void onAdGot(Bundle bundle) {
                got.add(bundle);
            }

            @Override
            public void onVideoLoaded(String adId, String videoPath) {
            }
        });
        // Seven exposures are reported one page at a time, 600 ms apart, about four seconds in
        // all, each for a list of ten wallpapers with key_id and current_index equal to the page.
        for (int page = 1; page <= 7; page++) {
            Bundle shown = new Bundle();
            shown.putString("come_from", "class_loader");
            shown.putString("url_local", "/wallpapers/" + page + ".jpg");
            shown.putInt("current_index", page);
            shown.putInt("key_id", page);
            shown.putInt("wallpaper_size", 10);
            adManager.updateWallpaperExposeCount(shown);
            Thread.sleep(600);
        }
        // Polls up to 500 times, 20 ms apart, running the main looper each round so tasks posted
        // there can run; it stops as soon as one bundle has arrived.
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got;
    }

    private boolean received(String path) {
        // Matches requests whose path starts with the given prefix and whose text, query or body,
        // mentions lock-7.
        return server.getRequests().stream().anyMatch(r -> r.startsWith(path) && r.contains("lock-7"));
    }

    @After
    public void stop() {
        // server is still null if showSevenWallpapers failed before starting it.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void lockAdIsRequestedAheadOfItsSlotAndHandedToTheLockScreen() throws Exception {
        List<Bundle> got = showSevenWallpapers();
        // The request log is the failure message, so a missing ad shows what the manager did ask
        // for.
        assertEquals(server.getRequests().toString(), 1, got.size());
        assertEquals("lock-7", got.get(0).getString("ad_id"));
        assertEquals("class_loader", got.get(0).getString("come_from"));
        // The parcelable under adInfo is an AdInfoWrapper whose first info is the stubbed ad.
        AdInfo ad = ((AdInfoWrapper) got.get(0).getParcelable("adInfo")).infos.get(0);
        assertEquals("Winter sale", ad.title);
        // urlLocal names the downloaded picture, which must hold exactly the served bytes.
        assertArrayEquals(PNG, Files.readAllBytes(new File(ad.urlLocal).toPath()));
        assertTrue(server.getRequests().toString(), server.getRequests().stream().anyMatch(r -> r.startsWith("sdk/lockscreen/req")
                && r.contains(MagazineAdConfig.getInstance().getLockAdPositionId())));
    }

    @Test
    public void exposureAndClickOfTheShownLockAdReachTheAdServers() throws Exception {
        assertEquals(1, showSevenWallpapers().size());
        // the lock screen tells the service it showed the ad (cmd 1) and the user tapped it (cmd 2)
        for (int cmd : new int[]{1, 2}) {
            Bundle report = new Bundle();
            report.putInt("cmd", cmd);
            report.putString("ad_id", "lock-7");
            report.putInt("position_id", 7);
            adManager.reportAdData(report);
        }
        // Waits up to 250 rounds of 20 ms, running the main looper each round, until both reports
        // and both monitor hits are logged; the trailing space in "show " and "click " keeps those
        // matches to exactly those paths.
        for (int i = 0; i < 250 && !(received("show ") && received("click ") && received("monitor/show") && received("monitor/click")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.getRequests().toString(), received("show ") && received("monitor/show?ad=lock-7"));
        assertTrue(server.getRequests().toString(), received("click ") && received("monitor/click?ad=lock-7"));
    }
}
