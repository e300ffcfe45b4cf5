/*
 * Runs the feed loader against a local test server. It registers an ad whose monitor links point
 * back at that server, loads it, binds the response to an ad container and clicks it. It then
 * expects the landing screen to start and both monitor links to be requested. A second test passes
 * no context and expects a no-ad error. Loading happens off the main thread, so the tests poll and
 * idle the main looper so that results delivered through it reach the listener.
 */
package com.vivo.adsdk.ads.group.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.ads.view.VivoNativeAdContainer;
import com.vivo.adsdk.common.web.VivoADSDKWebView;
import com.vivo.magazine.server.MagazineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A feed ad comes from the ad server into its view, whose showing and click are reported and open the landing page. */
@RunWith(RobolectricTestRunner.class)
public class VivoFeedAdExtTest {

    @Test
    public void feedAdLoadsShowsAndOpensOnClick() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // The two monitor entries, types 2 and 3, point at the show and click paths registered
            // below on this same server, so their requests appear in its request log.
            server.put("/sdk/feeds/req", "{\"code\":1,\"msg\":\"ok\",\"object\":[{\"subcode\":1,\"adType\":1,\"adStyle\":1,"
                    + "\"webviewType\":1,\"positionId\":\"pos-vfeed\",\"adUuid\":\"vfeed-1\",\"token\":\"tk-1\","
                    + "\"linkUrl\":\"https://example.org/landing.html\",\"monitorUrls\":["
                    + "{\"type\":2,\"level\":2,\"url\":\"" + server.getUrl() + "/monitor/show?ad=vfeed-1\"},"
                    + "{\"type\":3,\"level\":2,\"url\":\"" + server.getUrl() + "/monitor/click?ad=vfeed-1\"}]}]}");
            server.put("/monitor/show", "{}");
            server.put("/monitor/click", "{}");
            Application app = RuntimeEnvironment.getApplication();
            ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Gives the shadowed connectivity service a connected Wi-Fi network, so code that asks
            // it for the active network sees one.
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            List<Object> results = new ArrayList<>();
            new VivoFeedAdExt(app, new FeedAdParams("media-1", Collections.singletonList("pos-vfeed")), new FeedAdListener() {
                @Override
                public void onADLoaded(List<IFeedAdResponse> responses) {
                    results.addAll(responses);
                }

                @Override
                public void onNoAD(AdError error) {
                    results.add(error);
                }
            }).loadAd();
            // Waits at most 250 rounds of 20 ms, about five seconds, and stops as soon as either
            // callback has added something. The assertion message prints the server's request log
            // to help when nothing arrived.
            for (int i = 0; i < 250 && results.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(server.getRequests().toString(), 1, results.size());

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            VivoNativeAdContainer container = new VivoNativeAdContainer(activity);
            activity.setContentView(container);
            ((IFeedAdResponse) results.get(0)).registerView(container, null, null, null);
            // Advances the main looper's clock by 100 ms before the click, running tasks posted
            // with delays up to that.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            container.performClick();
            // The click starts the SDK's web view screen; the shadowed application records the
            // started intent instead of launching it.
            assertEquals(VivoADSDKWebView.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // Recorded requests start without a leading slash. Polling stops once two monitor
            // requests are in, again bounded at about five seconds.
            for (int i = 0; i < 250 && server.getRequests().stream().filter(r -> r.startsWith("monitor/")).count() < 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(server.getRequests().toString(), server.getRequests().stream().anyMatch(r -> r.startsWith("monitor/show?ad=vfeed-1")));
            assertTrue(server.getRequests().toString(), server.getRequests().stream().anyMatch(r -> r.startsWith("monitor/click?ad=vfeed-1")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void feedAdWithoutContextTellsItsListenerThereIsNoAd() {
        List<AdError> errors = new ArrayList<>();
        new VivoFeedAdExt(null, new FeedAdParams("media-1", Collections.singletonList("pos-vfeed")), new FeedAdListener() {
            @Override
            public void onADLoaded(List<IFeedAdResponse> responses) {
            }

            @Override
            public void onNoAD(AdError error) {
                errors.add(error);
            }
        }).loadAd();
        // A single idle of the main looper, with no waiting, is enough for the error to reach the
        // listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, errors.size());
        assertEquals(30, errors.get(0).getErrorCode());
    }
}
