/*
 * Starts the feedback activity from the intent that launchAdFeedback sends, then inspects its
 * WebView through Robolectric's shadow: the loaded URL, the bridge registered as native, and the
 * feedback API the bridge holds. Calling the bridge's goBack while a subscriber is on the default
 * EventBus must post one FeedbackEvent carrying the title and type given at launch. The same call
 * must also finish the activity.
 */
package com.quadedor.vv.ad.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.quadedor.vv.ad.feedback.event.FeedbackEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad feedback page, as the feed's ad feedback dialog opens it: the page loads its URL with the
 * feedback bridge, and the page's "back" after a feed-scene feedback tells the feed and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class UgcSdkAdFeedbackWebViewActivityTest {

    public static class Events {
        final List<FeedbackEvent> received = new ArrayList<>();

        @Subscribe
        public void onFeedback(FeedbackEvent event) {
            received.add(event);
        }
    }

    @Test
    public void feedbackPageReportsToTheFeedAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // Among the positional arguments, video-7 and 5 are expected back as the event's title and
        // type. The dislike URL carries an __IP__ placeholder.
        UgcSdkAdFeedbackWebViewActivity.launchAdFeedback(app, "https://example.org/feedback.html",
                "https://example.org/dislike?ip=__IP__", "Feedback", "video-7", 3, "uuid-1", 0, 5,
                null, "req-1", "session-1", "host", "label");
        // launchAdFeedback only sends the intent. The activity is built from that intent here so
        // its extras reach onCreate.
        Intent started = shadowOf(app).getNextStartedActivity();
        UgcSdkAdFeedbackWebViewActivity activity =
                Robolectric.buildActivity(UgcSdkAdFeedbackWebViewActivity.class, started).setup().get();

        WebView web = (WebView) activity.webView.getWebView();
        assertEquals("https://example.org/feedback.html", shadowOf(web).getLastLoadedUrl());
        FeedbackJsInterface bridge = (FeedbackJsInterface) shadowOf(web).getJavascriptInterface("native");
        // The __IP__ placeholder in the dislike URL is replaced, giving ip=ip.
        assertEquals("https://example.org/dislike?ip=ip", bridge.getFeedbackApi());

        Events events = new Events();
        EventBus.getDefault().register(events);
        // Unregistering in the finally block keeps the subscriber off the static default bus even
        // if goBack throws.
        try {
            bridge.goBack();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // The event is expected without idling the looper, so goBack must post it on the calling
        // thread.
        assertEquals(1, events.received.size());
        assertEquals("video-7", events.received.get(0).title);
        assertEquals(5, events.received.get(0).type);
        assertTrue(activity.isFinishing());
    }
}
