/*
 * Opens both web activities on a local page address. The plain one goes through its startWebView
 * helper, and its Intent is taken from Robolectric's record of started activities. The feedback
 * one is built from an Intent with its url and title extras set by hand. Each test checks the last
 * URL the inner WebView was given, then the title text or the status bar's visibility and white
 * background.
 */
package com.quadedor.vv.baselibrary.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.quadedor.vv.export.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The module's web pages open on the page they are given: the plain one with its title bar, the feedback one with a white status bar. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The page is never fetched: the shadow WebView only records the address it is given, so no
     * server is needed.
     */
    private static final String PAGE = "http://localhost:8090/help/index.html";

    @Test
    public void plainPageLoadsTheUrlUnderItsTitle() {
        Application app = RuntimeEnvironment.getApplication();
        WebViewActivity.startWebView(app, PAGE, "Help");
        // startWebView only asks the app to start the activity; the shadow application keeps that
        // Intent, and it is used to build the activity here.
        Intent started = shadowOf(app).getNextStartedActivity();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();

        assertEquals(PAGE, shadowOf((WebView) activity.webView.getWebView()).getLastLoadedUrl());
        assertEquals("Help", ((TextView) activity.findViewById(R.id.lib_webview_title)).getText().toString());
    }

    @Test
    public void feedbackPageLoadsTheUrlUnderAWhiteStatusBar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackWebViewActivity.class)
                .putExtra("web_view_url", PAGE).putExtra("web_view_title", "Feedback");
        FeedBackWebViewActivity activity = Robolectric.buildActivity(FeedBackWebViewActivity.class, intent).setup().get();

        assertEquals(PAGE, shadowOf((WebView) activity.webView.getWebView()).getLastLoadedUrl());
        View statusBar = activity.findViewById(R.id.lib_status_bar);
        assertEquals(View.VISIBLE, statusBar.getVisibility());
        // The status bar view's background must be a plain ColorDrawable for this cast; 0xFFFFFFFF
        // is opaque white.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) statusBar.getBackground()).getColor());
    }
}
