package com.vivo.ic.multiwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.vivo.ic.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page loaded through the ic.webkit web view: the system kernel loads it, and its client hears of it with the page's web view. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewTest {

    @Test
    public void loadsThePageAndTellsItsClient() {
        CommonWebView page = new CommonWebView(RuntimeEnvironment.getApplication());
        final com.vivo.ic.webkit.WebView[] finished = new com.vivo.ic.webkit.WebView[1];
        page.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(com.vivo.ic.webkit.WebView view, String url) {
                finished[0] = view;
            }
        });
        page.getSettings().setJavaScriptEnabled(true);
        page.loadUrl("https://example.org/page.html");

        WebView kernel = (WebView) page.getWebView();
        assertEquals("https://example.org/page.html", shadowOf(kernel).getLastLoadedUrl());
        assertTrue(kernel.getSettings().getJavaScriptEnabled());
        // the kernel reports the page done to the client it was given
        shadowOf(kernel).getWebViewClient().onPageFinished(kernel, "https://example.org/page.html");
        assertSame(page, finished[0]);
    }
}
