/*
 * Registers a MagazineTimeMonitor, adds a counting listener and sends two time broadcasts,
 * expecting them to add only one change.
 */
package com.vivo.magazine.service_module.monitor;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A new listener hears the time once at once; time broadcasts arriving together reach it as one
 * change.
 */
@RunWith(RobolectricTestRunner.class)
public class MagazineTimeMonitorTest {

    @Test
    public void collapsesTimeBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger changes = new AtomicInteger();
        MagazineTimeMonitor.TimeChangedListener listener = changes::incrementAndGet;
        MagazineTimeMonitor monitor = new MagazineTimeMonitor(app);
        monitor.register();
        monitor.addListener(listener);
        // Adding the listener calls it once straight away, so the count is 1 before any broadcast.
        assertEquals(1, changes.get());

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        ShadowLooper.idleMainLooper();
        monitor.unregister();

        // The tick and time-zone broadcasts, sent back to back and delivered in one idle, add just
        // one change, giving 2.
        assertEquals(2, changes.get());
    }
}
