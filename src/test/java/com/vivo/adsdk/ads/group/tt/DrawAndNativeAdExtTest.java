/*
 * Checks that the draw loader and the native loader each request a feed ad from a local test
 * server and return its parsed model. Before each test, a fresh server answers the config request
 * with both positions and a connected Wi-Fi network is set. Each test then registers the feed
 * answer for its position, starts its loader and waits through awaitAd; the server is stopped
 * afterwards.
 */
package com.vivo.adsdk.ads.group.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.group.tt.base.NativeAdParams;
import com.vivo.adsdk.ads.group.tt.draw.DrawResponseExt;
import com.vivo.adsdk.ads.group.tt.draw.VivoDrawAdExt;
import com.vivo.adsdk.ads.group.tt.draw.tt.DrawAdExtListener;
import com.vivo.adsdk.ads.group.tt.nativead.NativeAdExtListener;
import com.vivo.adsdk.ads.group.tt.nativead.NativeResponseExt;
import com.vivo.adsdk.ads.group.tt.nativead.VivoNativeAdExt;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.magazine.server.MagazineServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The draw and native feed loaders read the position's config (fetched from the ad server, once a process); a position
 * whose config names the ad server as its source is asked of it, and the ad it answers comes back parsed.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawAndNativeAdExtTest {

    private MagazineServer server;
    /**
     * Collects whatever either callback reports, an ad or an AdError. JUnit makes a new instance
     * for each test, so every test starts with an empty list.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void serve() throws Exception {
        server = MagazineServer.start(null);
        // One config answer covers both tests' positions, each with status 1 and adSource 1, so
        // either loader finds its position here.
        server.put("/sdk/config/req", "{\"code\":1,\"msg\":\"ok\",\"object\":{\"mediaId\":\"media-1\",\"status\":1,"
                + "\"positionConfigs\":[{\"positionId\":\"pos-draw\",\"status\":1,\"adSource\":1},"
                + "{\"positionId\":\"pos-native\",\"status\":1,\"adSource\":1}]}}");
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Replaces the feed answer with one ad for the given position and id; the same path serves
     * both loaders.
     */
    private void serveAd(String positionId, String adId) {
        server.put("/sdk/feeds/req", "{\"code\":1,\"msg\":\"ok\",\"object\":[{\"subcode\":1,\"adType\":1,\"adStyle\":1,"
                + "\"positionId\":\"" + positionId + "\",\"adUuid\":\"" + adId + "\",\"token\":\"tk-1\","
                + "\"linkUrl\":\"https://example.org/landing.html\"}]}");
    }

    /**
     * Polls at most 300 rounds of 20 ms, about six seconds, idling the main looper so callbacks
     * delivered there run. It then requires exactly one result and a logged feed request naming
     * the position, and casts the result to NativeResponseExt. An AdError result passes the count
     * check but fails the cast with ClassCastException, which still fails the test. The draw test
     * passes only if DrawResponseExt survives that same cast.
     */
    private ADModel awaitAd(String positionId) throws InterruptedException {
        for (int i = 0; i < 300 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(server.getRequests() + " " + results, 1, results.size());
        assertTrue(server.getRequests().toString(), server.getRequests().stream()
                .anyMatch(r -> r.startsWith("sdk/feeds/req") && r.contains(positionId)));
        return (ADModel) ((NativeResponseExt) results.get(0)).getAdModels().get(0);
    }

    @Test
    public void drawAdComesFromTheAdServer() throws Exception {
        serveAd("pos-draw", "draw-1");
        new VivoDrawAdExt(RuntimeEnvironment.getApplication(), new NativeAdParams.Builder("media-1", "pos-draw").build(),
                new DrawAdExtListener() {
                    // Only load outcomes are recorded; this test binds no view, so the show, click
                    // and dislike callbacks stay empty.
                    @Override public void onNoAd(AdError error) { results.add(error); }
                    @Override public void onADLoaded(DrawResponseExt res) { results.add(res); }
                    @Override public void onShow(DrawResponseExt res) { }
                    @Override public void onClick(DrawResponseExt res) { }
                    @Override public void onCreativeClick(DrawResponseExt res) { }
                    @Override public void onDislikeSelect(int position, String value, boolean enforce) { }
                }, "media-1").loadAd();
        assertEquals("draw-1", awaitAd("pos-draw").getAdUUID());
    }

    @Test
    public void nativeFeedAdComesFromTheAdServer() throws Exception {
        serveAd("pos-native", "native-1");
        new VivoNativeAdExt(RuntimeEnvironment.getApplication(), new NativeAdParams.Builder("media-1", "pos-native").build(),
                new NativeAdExtListener() {
                    @Override public void onADLoaded(NativeResponseExt res) { results.add(res); }
                    @Override public void onClick(NativeResponseExt res) { }
                    @Override public void onNoAD(AdError error) { results.add(error); }
                    @Override public void onShow(NativeResponseExt res) { }
                    @Override public void onCreativeClick(NativeResponseExt res) { }
                    @Override public void onDislikeSelect(int position, String value, boolean enforce) { }
                }, "media-1").loadAd();
        assertEquals("native-1", awaitAd("pos-native").getAdUUID());
    }
}
