/*
 * Starts the privacy page with a URL in its extra_url extra. It then checks that the web view in
 * the page's container was given that URL, and that tapping the close icon finishes the activity.
 */
package com.quadedor.vv.ad.view.sixelements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quadedor.vv.ad.R;
import com.vivo.ic.multiwebview.CommonWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The privacy page loads the URL it was given and closes from its close control. */
@RunWith(RobolectricTestRunner.class)
public class AdPrivacyActivityTest {

    @Test
    public void showsTheGivenUrlAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdPrivacyActivity.class)
                .putExtra("extra_url", "https://example.org/privacy.html");
        // setup() drives the activity through create, start and resume, so its views exist and the
        // load has been requested before anything is checked.
        AdPrivacyActivity activity = Robolectric.buildActivity(AdPrivacyActivity.class, intent).setup().get();

        ViewGroup container = activity.findViewById(R.id.web_view_container);
        // The container's first child is cast to the wrapping web view, and the shadow of its
        // inner WebView records the last URL handed to it.
        WebView web = (WebView) ((CommonWebView) container.getChildAt(0)).getWebView();
        assertEquals("https://example.org/privacy.html", shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.close_icon).performClick();
        assertTrue(activity.isFinishing());
    }
}
