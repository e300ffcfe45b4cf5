/*
 * Drives the SDK's media-config fetch against a local server, starting with no active network. The
 * test inspects the shadow application's registered receivers to see whether a
 * SDKConfigQueryNetChangeReceiver is waiting, clearing the shared singletons before each run. The
 * order is fixed: the network is set offline before init and the refresh call, then a connected
 * Wi-Fi network is set before the connectivity broadcast. The test then waits for the
 * config-refresh listener and checks that the receiver is gone.
 */
package com.vivo.adsdk.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.vivo.adsdk.common.VivoADSDK;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.util.NetRegisterUtils;
import com.vivo.magazine.server.MagazineServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Offline at start, the SDK waits for the network; when it comes up the config is fetched and the receiver leaves. */
@RunWith(RobolectricTestRunner.class)
public class SDKConfigQueryNetChangeReceiverTest {

    /**
     * Returns true when any receiver registered with the shadow application is a
     * SDKConfigQueryNetChangeReceiver, and false otherwise, including when nothing is registered.
     */
    private static boolean listening(Application app) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof SDKConfigQueryNetChangeReceiver) {
                return true;
            }
        }
        return false;
    }

    /**
     * The SDK keeps "config fetched" and its waiting receiver in singletons; an earlier test's are cleared,
     * as a new process starts without them.
     */
    @Before
    public void newProcess() throws Exception {
        // Cleared so that the refresh call in the test starts from the not-yet-fetched state.
        VivoADSDKImp.getInstance().setConfigHasRefreshed(false);
        // The waiting receiver is a private field of the NetRegisterUtils instance, so it is
        // reached by reflection. Setting it to null drops a receiver left over from an earlier
        // test.
        Field waiting = NetRegisterUtils.class.getDeclaredField("mConfigQueryNetChangeReceiver");
        waiting.setAccessible(true);
        waiting.set(NetRegisterUtils.from(), null);
    }

    @Test
    public void networkComingUpFetchesTheConfigAndUnregisters() throws Exception {
        // Started before anything else so the SDK's config request gets an answer. It is stopped
        // in the finally block even when an assertion fails.
        MagazineServer server = MagazineServer.start(null);
        try {
            // The canned reply carries code 1 and the same media id the SDK is initialised with
            // below.
            server.put("/sdk/config/req", "{\"code\":1,\"msg\":\"ok\",\"object\":{\"mediaId\":\"media-1\",\"status\":1}}");
            Application app = RuntimeEnvironment.getApplication();
            ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(manager).setActiveNetworkInfo(null); // the phone is offline
            List<Boolean> refreshed = new ArrayList<>();
            // Records every value the SDK passes on a config refresh; exactly one true is
            // expected.
            VivoADSDKImp.ConfigRefreshListener listener = refreshed::add;
            VivoADSDKImp.getInstance().addConfigRefreshListener(listener);
            VivoADSDK.getInstance().init(app, "media-1");
            VivoADSDKImp.getInstance().tryToRefreshMediaConfig();
            // Waits up to 200 rounds of 20 ms, about 4 s, for the receiver to be registered. It
            // idles the main looper each round in case the registration is posted there.
            for (int i = 0; i < 200 && !listening(app); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(listening(app));

            // The network comes up before the broadcast, so the receiver finds a connected Wi-Fi
            // network when it handles it.
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Up to 250 rounds, each sleeping 20 ms and advancing the main looper 100 ms, for the
            // fetch to finish and the listener to fire.
            for (int i = 0; i < 250 && refreshed.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals("[true]", refreshed.toString());
            // The server's recorded requests are matched without the leading slash used when the
            // reply was put.
            assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("sdk/config/req")));
            // After the successful fetch, no SDKConfigQueryNetChangeReceiver is registered any
            // more.
            assertFalse(listening(app));
        } finally {
            server.stop();
        }
    }
}
