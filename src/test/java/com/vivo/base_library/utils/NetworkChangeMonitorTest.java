/*
 * Creates MagazineService so that its network monitor is listening, makes the ConnectivityManager
 * report a connected Wi-Fi network, and broadcasts CONNECTIVITY_ACTION. It then polls the default
 * preferences of the storage context until last_time_wifi_update is at or after the moment the
 * test began.
 */
package com.vivo.base_library.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.vivo.magazine.service_module.MagazineService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/** The service's network monitor tells its update checkers when Wi-Fi comes up. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeMonitorTest {

    @Test
    public void wifiComingUpStartsTheTimeWindowCheckersUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is taken before the service starts, so a stamp written in reaction to this
        // broadcast is at least this value, while any older stamp is smaller.
        long before = System.currentTimeMillis();
        Robolectric.buildService(MagazineService.class).create();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network state is set before the broadcast, so whatever reads it on receiving the
        // broadcast sees connected Wi-Fi.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // the checker keeps when Wi-Fi last started an update, so it starts one at most once a day
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(app));
        // The default of -1 keeps an absent key below before. Each round advances the main
        // looper's clock by 100 ms and sleeps 30 ms of real time, for at most 100 rounds.
        for (int i = 0; i < 100 && prefs.getLong("last_time_wifi_update", -1) < before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertTrue(prefs.getLong("last_time_wifi_update", -1) >= before);
    }
}
