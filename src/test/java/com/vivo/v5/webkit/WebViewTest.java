/*
 * The vivo WebView wraps a system android.webkit.WebView, returned by getWebView, that Robolectric
 * shadows. The test sets a client and a bridge and loads a url through the wrapper. It then uses
 * the shadow to check that the url reached the system view, to call the bridge registered as
 * vivoBridge, and to fire onPageFinished from the system client.
 */
package com.vivo.v5.webkit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Without the V5 core the web view runs on the system WebView: the page, the bridge and the page callbacks reach it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    public static class Bridge {
        String received;

        @JavascriptInterface
        public void post(String message) {
            received = message;
        }
    }

    @Test
    public void loadsThePageAndHandsOnTheBridgeAndThePageCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        List<String> finished = new ArrayList<>();
        // Records whether the view passed in is the wrapper itself, so the assertion checks that
        // the system callback is handed on with the wrapper and not the inner system view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                finished.add((view == webView) + " " + url);
            }
        });
        Bridge bridge = new Bridge();
        webView.addJavascriptInterface(bridge, "vivoBridge");
        webView.loadUrl("https://page.example/index.html");

        android.webkit.WebView system = (android.webkit.WebView) webView.getWebView();
        ShadowWebView shadow = Shadows.shadowOf(system);
        assertEquals("https://page.example/index.html", shadow.getLastLoadedUrl());
        ((Bridge) shadow.getJavascriptInterface("vivoBridge")).post("hello");
        shadow.getWebViewClient().onPageFinished(system, "https://page.example/index.html");

        assertEquals("hello", bridge.received);
        assertEquals(Collections.singletonList("true https://page.example/index.html"), finished);
    }
}
