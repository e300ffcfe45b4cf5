/*
 * Builds the open-source page with and without a network and reads the URL its web view last
 * loaded through Robolectric's WebView shadow. Offline, the blank view shows and nothing has
 * loaded. Once the saved network info is restored, the blank view's retry button loads the licence
 * page.
 */
package com.vivo.preview_module.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.torviria.widget.blank.VBlankView;
import com.vivo.ic.multiwebview.CommonWebView;
import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The open-source page loads the licence list, or offers a retry when there is no network. */
@RunWith(RobolectricTestRunner.class)
public class OpenCodeSourceActivityTest {

    /**
     * The checks use startsWith, so query text appended after this prefix still passes.
     */
    private static final String LICENCE = "https://license.example/outer/license/v2/detail?name=com.vivo.magazine&type=inner";

    private static String loadedUrl(OpenCodeSourceActivity activity) {
        CommonWebView web = activity.findViewById(R.id.web_content);
        // The inner view is cast to WebView to reach its shadow; getLastLoadedUrl is null until
        // some URL has been loaded.
        return shadowOf((WebView) web.getWebView()).getLastLoadedUrl();
    }

    @Test
    public void loadsTheLicencePage() {
        OpenCodeSourceActivity activity = Robolectric.buildActivity(OpenCodeSourceActivity.class).setup().get();
        assertTrue(loadedUrl(activity).startsWith(LICENCE));
    }

    @Test
    public void offlineShowsTheNoNetworkViewWhoseRetryLoadsOnceOnline() {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network info is kept so the test can bring the network back after going
        // offline.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        OpenCodeSourceActivity activity = Robolectric.buildActivity(OpenCodeSourceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        VBlankView blank = activity.findViewById(R.id.no_network_view);
        assertEquals(View.VISIBLE, blank.getVisibility());
        assertNull(loadedUrl(activity));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The retry is clicked only after the network is restored, so it must load on this click.
        blank.getFirstCenterButtonView().performClick();
        assertTrue(loadedUrl(activity).startsWith(LICENCE));
    }
}
