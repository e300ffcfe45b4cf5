/*
 * Checks that a registered BatteryMonitor with a listener added turns the power connected and
 * disconnected broadcasts into states 1 and 0 in that order, and that it no longer hears them
 * after unregister.
 */
package com.vivo.magazine.service_module.autoupdate;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The registered monitor hears the charger plugged in and out and tells its listener 1, then 0. */
@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {

    @Test
    public void forwardsPowerConnection() {
        Application app = RuntimeEnvironment.getApplication();
        List<Integer> states = new ArrayList<>();
        BatteryMonitor.IBatteryListener listener = states::add;
        BatteryMonitor monitor = new BatteryMonitor(app);
        monitor.register();
        monitor.addListener(listener);

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // Idling the main looper delivers the two queued broadcasts before the monitor is
        // unregistered.
        ShadowLooper.idleMainLooper();
        monitor.unregister();
        // Sent after unregister, this broadcast must not reach the listener, so the list stays at
        // two entries.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(1, 0), states);
    }
}
