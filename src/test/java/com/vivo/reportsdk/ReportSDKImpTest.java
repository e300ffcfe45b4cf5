/*
 * Each test starts a local MagazineServer that answers fixed bodies for given paths and points the
 * ad's monitor or dislike urls at it. It then calls a ReportSDK report method and checks the
 * request lines the server recorded. Because the report calls return before all requests arrive,
 * each test polls up to 250 times, sleeping 20 ms and idling the main looper, before asserting.
 * VivoADSDK is initialised with a media id first, and each server is stopped in finally so it is
 * released even when an assertion fails.
 */
package com.vivo.reportsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.adsdk.common.VivoADSDK;
import com.vivo.magazine.server.MagazineServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** An ad's exposure and click reach the ad log server and the ad's own monitor urls. */
@RunWith(RobolectricTestRunner.class)
public class ReportSDKImpTest {

    /**
     * Returns true if any recorded request starts with path and contains text; an empty text
     * matches any request on that path. Because the match is on the prefix, "click" does not match
     * a request that starts with "monitor/click".
     */
    private static boolean received(MagazineServer server, String path, String text) {
        for (String request : server.getRequests()) {
            if (request.startsWith(path) && request.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void exposureAndClickReachTheServers() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // Responses are registered per path: the log server's /show and /click answer
            // {"code":1}, and the monitor paths answer an empty object.
            server.put("/show", "{\"code\":1}");
            server.put("/click", "{\"code\":1}");
            server.put("/monitor/show", "{}");
            server.put("/monitor/click", "{}");
            Application app = RuntimeEnvironment.getApplication();
            VivoADSDK.getInstance().init(app, "media-1");
            // Two monitor urls at level 2 point back at the local server. Per the assertions
            // below, the type 2 url is the one expected on exposure and the type 3 url on click;
            // each carries ad=ad-report so its hit can be told apart.
            String ad = "{\"subcode\":1,\"adType\":2,\"adStyle\":1,\"positionId\":\"pos-1\",\"adUuid\":\"ad-report\","
                    + "\"token\":\"tk-1\",\"linkUrl\":\"https://example.org/landing.html\",\"monitorUrls\":["
                    + "{\"type\":2,\"level\":2,\"url\":\"" + server.getUrl() + "/monitor/show?ad=ad-report\"},"
                    + "{\"type\":3,\"level\":2,\"url\":\"" + server.getUrl() + "/monitor/click?ad=ad-report\"}]}";

            ReportSDK.getInstance().adReportExposure(ad, new HashMap<>());
            ReportSDK.getInstance().adReportClickArea(1, ad, new HashMap<>());
            // The loop ends once the click request and both monitor requests are recorded, or
            // after 250 rounds of 20 ms, about 5 s.
            for (int i = 0; i < 250 && !(received(server, "click", "") && received(server, "monitor/show", "")
                    && received(server, "monitor/click", "")); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            List<String> requests = server.getRequests();
            // Each message prints all recorded requests, so a failure shows what did arrive.
            // uuid=ad-report carries the ad's adUuid, and clickarea=1 carries the first argument
            // of adReportClickArea.
            assertTrue(requests.toString(), received(server, "show", "uuid=ad-report"));
            assertTrue(requests.toString(), received(server, "click", "clickarea=1"));
            assertTrue(requests.toString(), received(server, "monitor/show?ad=ad-report", ""));
            assertTrue(requests.toString(), received(server, "monitor/click?ad=ad-report", ""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void clickTimeGivenByTheCallerFillsTheMonitorTimestamp() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.put("/click", "{\"code\":1}");
            server.put("/monitor/click", "{}");
            VivoADSDK.getInstance().init(RuntimeEnvironment.getApplication(), "media-1");
            String ad = "{\"subcode\":1,\"adType\":2,\"adStyle\":1,\"positionId\":\"pos-1\",\"adUuid\":\"ad-click-time\","
                    + "\"token\":\"tk-2\",\"monitorUrls\":["
                    + "{\"type\":3,\"level\":2,\"url\":\"" + server.getUrl() + "/monitor/click?ts=__TS__\"}]}";

            // The last argument is the click time in milliseconds. The monitor url's __TS__
            // placeholder is expected to be replaced by it, giving ts=1700000000123.
            ReportSDK.getInstance().adReportClickArea(1, ad, new HashMap<>(), 1700000000123L);
            for (int i = 0; i < 250 && !received(server, "monitor/click", ""); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(server.getRequests().toString(), received(server, "monitor/click?ts=1700000000123", ""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void dislikeOfTheFirstOfTwoReasonsHasNoTrailingComma() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.put("/dislike", "{}");
            VivoADSDK.getInstance().init(RuntimeEnvironment.getApplication(), "media-1");
            // The ad lists two dislike reasons, a with type 1 and b with type 2. Choosing only "a"
            // must fill __DISLIKE__ with "a:1", and the expected "a:1&" requires the next
            // parameter to follow directly, with no separator left over from the unchosen reason.
            String ad = "{\"subcode\":1,\"adType\":2,\"adStyle\":1,\"positionId\":\"pos-1\",\"adUuid\":\"ad-dislike\","
                    + "\"dislikeUrl\":\"" + server.getUrl() + "/dislike?reason=__DISLIKE__\","
                    + "\"dislikes\":[{\"id\":\"a\",\"type\":1},{\"id\":\"b\",\"type\":2}]}";

            ReportSDK.getInstance().reportDislikeAd(ad, Collections.singletonList("a"), new HashMap<>());
            for (int i = 0; i < 250 && !received(server, "dislike", ""); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(server.getRequests().toString(), received(server, "dislike?reason=a:1&", ""));
        } finally {
            server.stop();
        }
    }
}
