/*
 * Drives the feed loader against a local test server, with the SDK initialised with the media id
 * before any load. One test shows two answers turning into no-ad errors: a refusal with code 0,
 * and an accepted answer with an empty list. The other serves one ad and checks that the request
 * named the position and that the ad's id comes back.
 */
package com.vivo.adsdk.ads.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.common.VivoADSDK;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.magazine.server.MagazineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The feed loader asks the ad server for its position and hands back the ads it answers. */
@RunWith(RobolectricTestRunner.class)
public class InfoAdTest {

    /**
     * Serves the given answer on the feed path, starts a load and polls up to 250 rounds of 20 ms
     * while idling the main looper, then returns the first error. If the ad loads instead, the
     * list stays empty and get(0) throws IndexOutOfBoundsException, failing the calling test.
     */
    private static AdError noAdFor(MagazineServer server, String answer) throws InterruptedException {
        server.put("/sdk/feeds/req", answer);
        List<AdError> errors = new ArrayList<>();
        new InfoAd(RuntimeEnvironment.getApplication(), new InfoAdSettings("media-1", "pos-feed"), new InfoAdListener() {
            @Override
            public void onADLoaded(InfoAdResponse response) {
            }

            @Override
            public void onNoAD(AdError error) {
                errors.add(error);
            }
        }).loadAd();
        for (int i = 0; i < 250 && errors.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return errors.get(0);
    }

    @Test
    public void refusedOrEmptyAnswersGiveNoAd() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            VivoADSDK.getInstance().init(RuntimeEnvironment.getApplication(), "media-1");
            // A refused answer yields error code 13 and an accepted empty one yields 2. Both loads
            // reuse the same server, whose answer is replaced before each.
            assertEquals(13, noAdFor(server, "{\"code\":0,\"msg\":\"refused\",\"object\":[]}").getErrorCode());
            assertEquals(2, noAdFor(server, "{\"code\":1,\"msg\":\"ok\",\"object\":[]}").getErrorCode());
        } finally {
            server.stop();
        }
    }

    @Test
    public void feedRequestReachesTheServerAndItsAdsComeBack() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.put("/sdk/feeds/req", "{\"code\":1,\"msg\":\"ok\",\"object\":[{\"subcode\":1,\"adType\":1,\"adStyle\":1,"
                    + "\"positionId\":\"pos-feed\",\"adUuid\":\"feed-1\",\"token\":\"tk-1\",\"priority\":1,"
                    + "\"linkUrl\":\"https://example.org/landing.html\"}]}");
            Application app = RuntimeEnvironment.getApplication();
            VivoADSDK.getInstance().init(app, "media-1");
            List<Object> results = new ArrayList<>();
            InfoAdSettings settings = new InfoAdSettings("media-1", "pos-feed");
            settings.setMaxLoadTime(0);
            new InfoAd(app, settings, new InfoAdListener() {
                @Override
                public void onADLoaded(InfoAdResponse response) {
                    // The listener records the response's model list, which the test later casts
                    // back, unchecked, to a list of ADModel.
                    results.add(response.getAdModels());
                }

                @Override
                public void onNoAD(AdError error) {
                    results.add(error);
                }
            }).loadAd();
            for (int i = 0; i < 250 && results.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(server.getRequests().toString(), 1, results.size());
            List<ADModel> ads = (List<ADModel>) results.get(0);
            assertEquals("feed-1", ads.get(0).getAdUUID());
            // Recorded request strings carry the query, so the position id is searched for inside
            // them.
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("sdk/feeds/req") && r.contains("pos-feed")));
        } finally {
            server.stop();
        }
    }
}
