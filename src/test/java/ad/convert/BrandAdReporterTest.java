/*
 * Drives a preview ad load end to end against a local MagazineServer and checks what reaches the
 * analytics log. The test puts the phone on Wi-Fi, marks it provisioned and unlocked, grants
 * network consent and starts the SDKs. It then serves one ad answer and its picture, and asks a
 * PreviewAdLoader for an ad. While the main looper is pumped, the test polls the log lines tagged
 * VCodeTracker until the later report event appears. Finally it checks that the request event
 * carries the position id and the got-ad event carries both the position id and the ad's id.
 */
package ad.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Process;
import android.os.UserManager;
import android.provider.Settings;
import android.util.Base64;

import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.service_module.ad.v2.loader.IPreviewAdLoadListener;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowUserManager;

import java.util.ArrayList;
import java.util.List;

import ad.preview.PreviewAdLoader;
import app.ad.preview.PreviewAdLoadParams;
import app.ad.preview.PreviewAdRequestResult;
import app.sdk.init.ThirdSdkInitializer;

/** The preview's ad request and the ad it got are reported to the analytics SDK with the ad position and the ad's id. */
@RunWith(RobolectricTestRunner.class)
public class BrandAdReporterTest {

    /**
     * The picture's bytes, served at the path the ad's fileUrl names, so the loader's download
     * finds a file.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    @Test
    public void theRequestAndTheAdGotAreReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected Wi-Fi network, so the loader sees an online phone.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        Settings.Global.putInt(app.getContentResolver(), "lock_screen_setup", 1);
        // Both keys are written first and then dropped from the settings wrapper, so it reads the
        // values just written rather than any it held before.
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app, Settings.Global.DEVICE_PROVISIONED, "lock_screen_setup");
        // the user has unlocked the phone and agreed to go online; the service starts the SDKs
        shadowOf(app.getSystemService(UserManager.class)).setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        // Without this consent a preview load ends with code 2 and sends no request, as
        // PreviewAdLoaderTest shows.
        NetworkPermissionChecker.updatePermission(true);
        ThirdSdkInitializer.initSdks(app);
        MagazineServer server = MagazineServer.start(null);
        // The server is stopped in the finally block, even when an assert or a wait fails.
        try {
            server.putBytes("/img/brand-3.png", PNG);
            // One ad for position pos-brand with id brand-3, whose fileUrl points back at this
            // server's picture path.
            server.put("/sdk/lockscreen/req", "{\"code\":1,\"msg\":\"ok\",\"object\":[{\"subcode\":1,\"adType\":6,\"adStyle\":1,"
                    + "\"webviewType\":1,\"fileFlag\":4,\"positionId\":\"pos-brand\",\"adUuid\":\"brand-3\",\"token\":\"tk-3\","
                    + "\"priority\":1,\"adBidType\":1,\"targetTimes\":[{\"startTime\":0,\"endTime\":4102444800000}],"
                    + "\"linkUrl\":\"https://example.org/landing.html\",\"materials\":{\"uuid\":\"m-3\",\"title\":\"Spring sale\","
                    + "\"dimensions\":\"1080*2340\",\"fileUrl\":\"" + server.getUrl() + "/img/brand-3.png\"}}]}");

            // The listener fills this list; the loader's results arrive through the looper pumped
            // below.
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
            loader.loadAd(new PreviewAdLoadParams("pos-brand", 1, "preview", false, 1, "src-3"));
            String report = "";
            // At most 500 rounds of 20 ms each. Every round runs what was posted to the main
            // looper and rereads the whole log, stopping once the 008|32|5|99 event shows up; if
            // it never does, the asserts below fail with the log as their message.
            for (int i = 0; i < 500 && !report.contains("008|32|5|99"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                report = reports();
            }

            // Fails with an index error if the loader never ended a load.
            assertEquals(0, results.get(0).getCode());
            // (?s) lets .* cross lines, while [^\n]* keeps each key on the same log line as its
            // event id.
            assertTrue(report, report.matches("(?s).*TraceEvent\\{008, 008\\|32\\|5\\|87,[^\\n]*positionid=pos-brand.*"));
            assertTrue(report, report.matches("(?s).*TraceEvent\\{008, 008\\|32\\|5\\|99,[^\\n]*id=brand-3.*"));
            assertTrue(report, report.matches("(?s).*TraceEvent\\{008, 008\\|32\\|5\\|99,[^\\n]*positionid=pos-brand.*"));
        } finally {
            server.stop();
        }
    }

    /**
     * Joins every message logged under VCodeTracker, one per line, built anew on each call.
     */
    private static String reports() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VCodeTracker")) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }
}
