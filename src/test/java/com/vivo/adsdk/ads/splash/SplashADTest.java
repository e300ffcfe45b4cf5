/*
 * Runs the splash ad end to end against a local test server, which serves both the screen-ad
 * answer and the picture it names. The listener adds the view it is handed to a container and
 * records the model, then records the present callback. The test waits for both and checks their
 * order, that the view shows, and that both the ad request and the picture download reached the
 * server. A second test checks the earliest start read from a list of validity intervals.
 */
package com.vivo.adsdk.ads.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.magazine.server.MagazineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash ad, through the SDK's own entry (nothing in this app creates one), is asked of the ad server, its picture
 * downloaded and its view handed to the screen, where it shows and tells the screen so.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashADTest {

    /**
     * The picture bytes served for the ad, decoded from Base64 with default flags.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    @Test
    public void splashAdIsRequestedAndItsViewShown() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.putBytes("/img/splash-1.png", PNG);
            // The answer's materials fileUrl is built from the server's address, so the picture
            // download lands on this server and is logged. Its targetTimes window starts at 0.
            server.put("/sdk/screen/reqv2", "{\"code\":1,\"msg\":\"ok\",\"object\":[{\"subcode\":1,\"adType\":2,\"adStyle\":1,"
                    + "\"webviewType\":1,\"adBidType\":1,\"fileFlag\":4,\"targetTimes\":[{\"startTime\":0,\"endTime\":4102444800000}],"
                    + "\"positionId\":\"pos-splash\",\"adUuid\":\"splash-1\",\"token\":\"tk-1\","
                    + "\"linkUrl\":\"https://example.org/landing.html\",\"materials\":{\"uuid\":\"m-1\",\"dimensions\":\"1080*2340\","
                    + "\"fileUrl\":\"" + server.getUrl() + "/img/splash-1.png\"}}]}");
            Application app = RuntimeEnvironment.getApplication();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            List<Object> results = new ArrayList<>();
            SplashAD splash = new SplashAD(activity, new SplashSettings("media-1", "pos-splash"));
            splash.setAdContainer(container);
            splash.setSplashADListener(new SplashADListener() {
                @Override public void onADPresent() { results.add("present"); }
                @Override public void onADClicked() { }
                @Override public void onPreJump(VivoADConstants.AdJumpType type) { }
                @Override public void onNeedJump(VivoADConstants.AdJumpType type, String url, String ext, ADModel model) { }
                // Adding the handed view to the attached container is what lets the later isShown
                // check pass. The model recorded here must sit at index 0 of results, with present
                // at index 1.
                @Override public void onADScreen(View adView, int actionType, ADModel model, boolean topView) {
                    container.addView(adView);
                    results.add(model);
                }
                @Override public void onADDismiss(VivoADConstants.DismissReason reason, boolean uuid) { }
                @Override public void onAdPlayerStart(int type) { }
                @Override public boolean isAllowSplashAdExposure(ADModel model) { return true; }
                @Override public void preNotify(long start, long total, boolean custom) { }
                @Override public void onNoAD(AdError error) { results.add(error); }
            });
            splash.loadAd();
            // Waits up to 300 rounds of 20 ms, about six seconds, for two results, idling the main
            // looper each round.
            for (int i = 0; i < 300 && results.size() < 2; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(server.getRequests() + " " + results, 2, results.size());
            assertEquals("splash-1", ((ADModel) results.get(0)).getAdUUID());
            assertEquals("present", results.get(1));
            assertTrue(container.getChildAt(0).isShown());
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("sdk/screen/reqv2") && r.contains("pos-splash")));
            assertTrue(server.getRequests().toString(), server.getRequests().stream().anyMatch(r -> r.startsWith("img/splash-1.png")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theEarliestStartIsTheIntervalsRealStartTime() {
        // The validity list holds a single interval, so its startTime is also the earliest start,
        // and the test expects that value back as a long.
        ADModel ad = new ADModel(2);
        ad.setValidate("[{\"startTime\":4102444800000,\"endTime\":4133980800000}]");
        assertEquals(4102444800000L, ad.getValidateMinFrom());
    }
}
