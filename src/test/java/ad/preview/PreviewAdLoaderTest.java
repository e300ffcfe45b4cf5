/*
 * Runs PreviewAdLoader against a local MagazineServer in two cases: an ad answer whose picture
 * must be downloaded, and a phone without network consent. Before each test, the phone is put on
 * Wi-Fi, marked provisioned, and its cached setting keys are dropped. Each test then sets
 * lock_screen_setup itself, starts a server, and calls load. load waits for the loader's first
 * result while running the main looper, then hands that result to the asserts.
 */
package ad.preview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;
import com.vivo.magazine.service_module.ad.parcelable.AdInfo;
import com.vivo.magazine.service_module.ad.v2.loader.IPreviewAdLoadListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.ad.preview.PreviewAdLoadParams;
import app.ad.preview.PreviewAdRequestResult;

/** The preview asks the ad server for a wallpaper ad, whose picture is downloaded before the ad is handed on. */
@RunWith(RobolectricTestRunner.class)
public class PreviewAdLoaderTest {

    /**
     * The picture served to the loader; the first test compares the downloaded file with these
     * bytes, byte for byte.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test, so both start online with fresh setting reads.
     */
    @Before
    public void online() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        // The process-wide settings wrapper may hold these keys from an earlier test; read them anew.
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app, Settings.Global.DEVICE_PROVISIONED, "lock_screen_setup");
    }

    /**
     * Makes a new loader on each call, so only this call's results land in the list. It polls at
     * most 500 times, 20 ms apart, and get(0) throws when no result arrived.
     */
    private static PreviewAdRequestResult load(String positionId) throws InterruptedException {
        List<PreviewAdRequestResult> results = new ArrayList<>();
        PreviewAdLoader loader = new PreviewAdLoader();
        loader.addListener(new IPreviewAdLoadListener() {
            @Override
            public void onAdLoadEnd(PreviewAdRequestResult result) {
                results.add(result);
            }

            @Override
            public void onAdVideoLoaded(String adId) {
            }
        });
        // Asks for the given position; the other arguments stay the same for every call.
        loader.loadAd(new PreviewAdLoadParams(positionId, 1, "preview", false, 1, "src-1"));
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.get(0);
    }

    @Test
    public void adIsRequestedItsPictureDownloadedAndHandedOn() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            server.putBytes("/img/lock-1.png", PNG);
            // One ad, lock-1, for position pos-preview, whose fileUrl points at this server's
            // picture.
            server.put("/sdk/lockscreen/req", "{\"code\":1,\"msg\":\"ok\",\"object\":[{\"subcode\":1,\"adType\":6,\"adStyle\":1,"
                    + "\"webviewType\":1,\"fileFlag\":4,\"positionId\":\"pos-preview\",\"adUuid\":\"lock-1\",\"token\":\"tk-1\","
                    + "\"priority\":1,\"adBidType\":1,\"targetTimes\":[{\"startTime\":0,\"endTime\":4102444800000}],\"linkUrl\":\"https://example.org/landing.html\",\"materials\":{\"uuid\":\"m-1\","
                    + "\"title\":\"Autumn sale\",\"dimensions\":\"1080*2340\",\"fileUrl\":\"" + server.getUrl() + "/img/lock-1.png\"}}]}");
            // Set after the server holds its answers and before the load starts.
            Settings.Global.putInt(app.getContentResolver(), "lock_screen_setup", 1);

            PreviewAdRequestResult result = load("pos-preview");

            // The server's requests are the message, so a failure shows what the loader asked for.
            assertEquals(server.getRequests().toString(), 0, result.getCode());
            AdInfo ad = result.getAdInfoWrapper().infos.get(0);
            assertEquals("lock-1", ad.adId);
            assertEquals("Autumn sale", ad.title);
            // urlLocal names the downloaded copy; its bytes must equal the served ones.
            assertArrayEquals(PNG, Files.readAllBytes(new File(ad.urlLocal).toPath()));
            // Recorded requests start without the leading slash; the position id must appear in
            // the ad request.
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("sdk/lockscreen/req") && r.contains("pos-preview")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutNetworkConsentNothingIsRequested() throws Exception {
        MagazineServer server = MagazineServer.start(null);
        try {
            // Lock screen setup off and network consent withdrawn; the load must end with code 2
            // and the server must see no request at all.
            Settings.Global.putInt(app.getContentResolver(), "lock_screen_setup", 0);
            NetworkPermissionChecker.updatePermission(false);
            assertEquals(2, load("pos-preview").getCode());
            assertTrue(server.getRequests().toString(), server.getRequests().isEmpty());
        } finally {
            server.stop();
        }
    }
}
