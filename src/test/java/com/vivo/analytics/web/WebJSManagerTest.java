/*
 * Exercises the JavaScript interface the tracker adds to a WebView. The test fetches the object
 * registered under WebJSManager.JS_INTERFACE_NAME from the shadow WebView and calls its methods by
 * reflection with JSON strings, as page script would. An immediate single event must be uploaded
 * at once, and a delayed trace event must go out on manualReport. Input that is not JSON must add
 * no request. The server's two recorded requests are then checked for fields taken from the page's
 * JSON.
 */
package com.vivo.analytics.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.vivo.analytics.Callback;
import com.vivo.analytics.VivoTracker;
import com.vivo.magazine.server.MagazineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A page's events reach the report server through the tracker's JavaScript interface and the report commands. */
@RunWith(RobolectricTestRunner.class)
public class WebJSManagerTest {

    @Test
    public void pageEventsAreReportedThroughTheirCommands() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.put("client/upload/reportSingleImd", "{\"retcode\":0}");
            server.put("client/upload/reportTraceDelay", "{\"retcode\":0}");
            BlockingQueue<String> results = new LinkedBlockingQueue<>();
            VivoTracker.init(RuntimeEnvironment.getApplication());
            VivoTracker.registerCallback((code, msg, events, appId) -> {
                if (code == Callback.CODE_UPLOAD_SUCCEED) {
                    results.add(events.get(0).getEventId());
                }
            });
            WebView webView = new WebView(RuntimeEnvironment.getApplication());
            VivoTracker.registerWebview(webView);
            // The shadow keeps the interfaces added to the WebView, so the object is reached
            // without running any JavaScript.
            Object page = shadowOf(webView).getJavascriptInterface(WebJSManager.JS_INTERFACE_NAME);

            // The page uses snake_case keys. The duration and params.source_module values must
            // show up in the uploaded request.
            call(page, "onSingleImmediateEvent", "{\"event_id\":\"h5_single\",\"start_time\":\"1548827491540\","
                    + "\"duration\":\"3000\",\"params\":{\"source_module\":\"module1\"}}");
            assertEquals("h5_single", results.poll(10, TimeUnit.SECONDS));
            // Text that is not JSON must neither throw nor be sent; the request count of two
            // checked below relies on this.
            call(page, "onDelayEvent", "not json");
            // An event_type of 2 marks this as a trace event, which the last assertion expects on
            // the trace delay url.
            call(page, "onDelayEvent", "{\"event_id\":\"h5_trace\",\"event_type\":2,\"params\":{\"page\":\"h5\"}}");
            VivoTracker.manualReport();
            assertEquals("h5_trace", results.poll(10, TimeUnit.SECONDS));

            List<String> requests = server.getRequests();
            assertEquals(2, requests.size());
            assertTrue(requests.get(0), requests.get(0).startsWith("client/upload/reportSingleImd {")
                    && requests.get(0).contains("\"duration\":\"3000\"") && requests.get(0).contains("\"source_module\":\"module1\""));
            assertTrue(requests.get(1), requests.get(1).startsWith("client/upload/reportTraceDelay {")
                    && requests.get(1).contains("\"page\":\"h5\""));
        } finally {
            VivoTracker.unRegisterCallback();
            server.stop();
        }
    }

    /**
     * Looks up a public method on the interface object that takes one String, then invokes it. A
     * missing method, or an exception thrown inside it, fails the test.
     */
    private static void call(Object page, String method, String json) throws Exception {
        page.getClass().getMethod(method, String.class).invoke(page, json);
    }
}
