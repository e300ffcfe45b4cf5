/*
 * Starts a local MagazineServer, gives it a canned recall answer, and hands NetWorkChangeReceiver
 * a connectivity broadcast directly. The request goes out off the main thread, so the test polls
 * until an activity is started. It then checks what the server received and which activity opened.
 */
package com.vivo.magazine.service_module.upgradeguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.vivo.magazine.server.MagazineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Once the network comes back, the recall request waiting for it goes to the server; a recalled user's cluster opens the guide. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkChangeReceiverTest {

    @Test
    public void sendsTheRecallRequestOnConnectivityAndOpensTheGuideForACluster() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MagazineServer server = MagazineServer.start(null);
        try {
            // The canned answer has stat 200 and a clusterType of 1, the case the test expects to
            // open the guide.
            server.put("balance/magazine/recall/cluster.do", "{\"stat\":200,\"clusterInfo\":{\"clusterType\":1}}");
            new NetWorkChangeReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Intent started = null;
            // Up to 50 rounds of 100 ms, five seconds in all. Each round sleeps for the network
            // thread, then drains the main looper for the result it posts.
            for (int i = 0; i < 50 && started == null; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
                started = shadowOf(app).getNextStartedActivity();
            }
            // The request list is the failure message, so a wrong path shows every request made.
            assertTrue(server.getRequests().toString(), server.getRequests().get(0).startsWith("balance/magazine/recall/cluster.do"));
            assertEquals(OpenGuideActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running for
            // other tests.
            server.stop();
        }
    }
}
