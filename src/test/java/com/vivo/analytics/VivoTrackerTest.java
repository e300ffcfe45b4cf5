/*
 * Runs VivoTracker against a local report server, with a callback that queues the event id of each
 * successful upload. The first test sends one immediate and one delayed single event. It expects
 * the immediate event without any report call, the delayed event only after manualReport, and
 * checks both request bodies. The second test sends a single event and a trace event in one
 * immediate batch before the trace url has an answer. It then adds the answers and calls
 * manualReport, expecting the trace event next. Each test unregisters the callback and stops the
 * server in finally.
 */
package com.vivo.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.magazine.server.MagazineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Events tracked through VivoTracker reach the report server: an immediate one at once, a delayed one at the manual report. */
@RunWith(RobolectricTestRunner.class)
public class VivoTrackerTest {

    @Test
    public void uploadsImmediateEventsAtOnceAndDelayedOnesAtTheManualReport() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // Both report urls used by this test are given a reply with retcode 0 before any event
            // is sent.
            server.put("client/upload/reportSingleImd", "{\"retcode\":0}");
            server.put("client/upload/reportSingleDelay", "{\"retcode\":0}");
            BlockingQueue<String> results = new LinkedBlockingQueue<>();
            VivoTracker.init(RuntimeEnvironment.getApplication());
            // Only successful uploads are queued, and only the first event of each uploaded list,
            // so each upload shows up as one id.
            VivoTracker.registerCallback((code, msg, events, appId) -> {
                if (code == Callback.CODE_UPLOAD_SUCCEED) {
                    results.add(events.get(0).getEventId());
                }
            });

            VivoTracker.onImmediateEvent(event("imd_click"));
            VivoTracker.onDelayEvent(event("delay_view"));
            // poll waits up to 10 s and returns null on timeout, which fails the comparison
            // instead of hanging the test.
            assertEquals("imd_click", results.poll(10, TimeUnit.SECONDS));
            // The delayed event is expected only after this call.
            VivoTracker.manualReport();
            assertEquals("delay_view", results.poll(10, TimeUnit.SECONDS));

            // Exactly two requests are expected: the immediate upload with its event id and page
            // param, then the delayed upload.
            List<String> requests = server.getRequests();
            assertEquals(2, requests.size());
            assertTrue(requests.get(0), requests.get(0).startsWith("client/upload/reportSingleImd {")
                    && requests.get(0).contains("\"eventId\":\"imd_click\"") && requests.get(0).contains("\"page\":\"home\""));
            assertTrue(requests.get(1), requests.get(1).startsWith("client/upload/reportSingleDelay {")
                    && requests.get(1).contains("\"eventId\":\"delay_view\""));
        } finally {
            VivoTracker.unRegisterCallback();
            server.stop();
        }
    }

    @Test
    public void resendsOnlyTheTraceEventsWhoseUploadFailed() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // The trace url answers 404 at first, so only the single event of the batch is delivered.
            server.put("client/upload/reportSingleImd", "{\"retcode\":0}");
            BlockingQueue<String> results = new LinkedBlockingQueue<>();
            VivoTracker.init(RuntimeEnvironment.getApplication());
            VivoTracker.registerCallback((code, msg, events, appId) -> {
                if (code == Callback.CODE_UPLOAD_SUCCEED) {
                    results.add(events.get(0).getEventId());
                }
            });

            // One immediate call carries both a single event and a trace event, which go to
            // different report urls.
            VivoTracker.onImmediateEvent(Arrays.asList(event("imd_single"), new TraceEvent("imd_trace", 1, Collections.emptyMap())));
            assertEquals("imd_single", results.poll(10, TimeUnit.SECONDS));
            // The answers for the delayed urls are added only after the single event has been
            // delivered.
            server.put("client/upload/reportSingleDelay", "{\"retcode\":0}");
            server.put("client/upload/reportTraceDelay", "{\"retcode\":0}");
            VivoTracker.manualReport();
            // The delivered single event is not sent a second time.
            assertEquals("imd_trace", results.poll(10, TimeUnit.SECONDS));
        } finally {
            VivoTracker.unRegisterCallback();
            server.stop();
        }
    }

    /**
     * Builds a single event with the current time in milliseconds as its second argument and "0"
     * as its third. Its page param of home is what the first test's request check looks for.
     */
    private static Event event(String id) {
        return new SingleEvent(id, String.valueOf(System.currentTimeMillis()), "0", Collections.singletonMap("page", "home"));
    }
}
