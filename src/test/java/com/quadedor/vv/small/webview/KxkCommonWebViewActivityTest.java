/*
 * Builds the web page activity from an intent carrying a URL extra and a null title extra, then
 * reads from Robolectric's WebView shadow which URL the page loaded during setup.
 */
package com.quadedor.vv.small.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The short-video web page opens on the URL its start puts in, with no title. */
@RunWith(RobolectricTestRunner.class)
public class KxkCommonWebViewActivityTest {

    @Test
    public void loadsTheGivenUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KxkCommonWebViewActivity.class)
                .putExtra("web_view_url", "https://example.org/topic.html")
                .putExtra("web_view_title", (String) null);
        KxkCommonWebViewActivity activity = Robolectric.buildActivity(KxkCommonWebViewActivity.class, intent).setup().get();

        // The cast holds only if getWebView hands back an android WebView, which is what shadowOf
        // needs to report the last loaded URL.
        WebView web = (WebView) activity.webView.getWebView();
        assertEquals("https://example.org/topic.html", shadowOf(web).getLastLoadedUrl());
    }
}
