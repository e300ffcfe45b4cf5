/*
 * Checks two receivers under Robolectric. One turns on SDK logging when the system log-switch
 * broadcast arrives. The other tells a listener the active network's type and whether it is
 * connected after a connectivity change. Each test takes the shared application and runs the main
 * looper itself, so that work handed to that looper gets done before the assertions.
 */
package com.vivo.adsdk.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.vivo.adsdk.common.util.VOpenLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @Test
    public void logSwitchBroadcastOpensTheLog() {
        Application app = RuntimeEnvironment.getApplication();
        // Registration has to succeed first, because the broadcast sent below reaches only
        // registered receivers.
        assertTrue(BBKLogSwitchReceiver.registerLogSwitchReceiver(app));
        // Logged while the switch property is still unset. No entry is expected under the prefixed
        // tag for it, and the count of one checked below relies on that.
        VOpenLog.d("ReceiversTest", "before");
        // The property is overridden before the broadcast is sent, so it already reads "yes" when
        // the receiver handles the broadcast.
        ShadowSystemProperties.override("persist.sys.log.ctrl", "yes");
        app.sendBroadcast(new Intent("android.vivo.bbklog.action.CHANGED"));
        // Robolectric delivers broadcasts through the main looper, and idling it runs the receiver
        // before the next log call.
        shadowOf(Looper.getMainLooper()).idle();
        VOpenLog.d("ReceiversTest", "after");
        // Exactly one entry appears under the open-log tag, the "after" message. This shows
        // logging was off before the broadcast and on after it.
        assertEquals(1, ShadowLog.getLogsForTag("adsdk-open-ReceiversTest").size());
        assertEquals("after", ShadowLog.getLogsForTag("adsdk-open-ReceiversTest").get(0).msg);
    }

    @Test
    public void connectivityChangeReportsWifi() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // ConnectivityManager.TYPE_WIFI has the value 1, so a connected Wi-Fi network is expected
        // to be reported as "1 true".
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        List<String> changes = new ArrayList<>();
        NetConnectChangedReceiver receiver = new NetConnectChangedReceiver();
        receiver.setListener((netType, connected) -> changes.add(netType + " " + connected));
        receiver.onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Polls up to 100 rounds, each sleeping 20 ms and advancing the main looper 800 ms, so
        // that a listener call made late or from another thread is still seen. It stops as soon as
        // one change is recorded.
        for (int i = 0; i < 100 && changes.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        }
        assertEquals("[1 true]", changes.toString());
    }
}
