/*
 * Sends an explicit broadcast straight to PushMessageReceiverImpl with the extras of a clicked
 * notification. It then drains the main looper so the receiver runs, and reads the activity it
 * started from the shadow application.
 */
package com.vivo.magazine.service_module.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A clicked push notification opens the page it carries. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverImplTest {

    @Test
    public void clickedNotificationOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, PushMessageReceiverImpl.class)
                .putExtra("title", "New wallpapers")
                .putExtra("skip_content", "https://example.org/story")
                .putExtra("clicked", true));
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The skip_content extra must become the VIEW intent's data URI unchanged.
        assertEquals("https://example.org/story", opened.getDataString());
    }
}
