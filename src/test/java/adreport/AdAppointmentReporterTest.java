/*
 * Drives a game-ad appointment end to end under Robolectric. The test marks the device provisioned
 * and the user unlocked, grants network permission, and starts the analytics SDK. It routes
 * binding of MagazineService to a real service instance and has a local MagazineServer answer the
 * appointment path with a canned success. It then calls GameAppointmentHelper.appoint and polls
 * the main looper and the VCodeTracker log until the event id appears. The asserts check the value
 * passed back, the request the server saw, and the ad, position and result fields of the logged
 * report. The server is stopped in finally even when an assert fails.
 */
package adreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.UserManager;
import android.provider.Settings;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.magazine.server.MagazineServer;
import com.vivo.magazine.service_module.MagazineService;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;
import com.vivo.preview_module.pager.view.wallpaper.WallpaperInfo;

import app.game.appointment.GameAppointmentHelper;
import app.sdk.init.ThirdSdkInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowUserManager;

import java.util.ArrayList;
import java.util.List;

/** A game ad's appointment, made from the preview, is reported with the ad, its position and the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class AdAppointmentReporterTest {

    @Test
    public void anAppointmentIsReportedWithItsAdAndResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The provisioned flag and unlocked user state are set before ThirdSdkInitializer runs,
        // since its start is tied to the phone being unlocked.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app, Settings.Global.DEVICE_PROVISIONED);
        shadowOf(app.getSystemService(UserManager.class)).setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        NetworkPermissionChecker.updatePermission(true);
        ThirdSdkInitializer.initSdks(app); // the service starts the analytics SDK once the phone is unlocked
        // The preview's reports go to the magazine service, which hands them to the analytics SDK.
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        ComponentName name = new ComponentName(app, MagazineService.class);
        // Any bindService for this component name now gets the real service's binder in-process,
        // so the preview's reports reach MagazineService without a separate process.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent().setComponent(name)));
        MagazineServer server = MagazineServer.start(null);
        try {
            // Every request to this path gets stat 200. The asserts below expect that to become 1
            // in the callback and apm_result=1 in the report.
            server.put("balance/magazine/game/appointment.do", "{\"stat\":200,\"msg\":\"ok\"}");
            WallpaperInfo wallpaper = new WallpaperInfo();
            wallpaper.gameName = "Star Farm";
            // The ad UUID and position ID set here are the values the report must carry as ad_id
            // and positionid.
            wallpaper.adModel = new ADModel(1);
            wallpaper.adModel.setAdUUID("ad-5");
            wallpaper.adModel.setPositionID("pos-5");

            List<String> results = new ArrayList<>();
            // results::add collects every value the helper passes back. The assert expects exactly
            // one value, 1.
            GameAppointmentHelper.INSTANCE.appoint(app, wallpaper, results::add);
            String report = "";
            // Polls up to 100 times, 50 ms apart (about 5 s), because the request and report
            // complete asynchronously. Each pass idles the main looper so posted callbacks run,
            // then rereads the log. The loop ends once the event id appears.
            for (int i = 0; i < 100 && !report.contains("008|32|3|3360"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                report = String.valueOf(ShadowLog.getLogsForTag("VCodeTracker"));
            }

            assertEquals("[1]", results.toString());
            // The appointment request must carry the game name. The whole request list is the
            // failure message.
            assertTrue(server.getRequests().toString(), server.getRequests().stream()
                    .anyMatch(r -> r.startsWith("balance/magazine/game/appointment.do") && r.contains("Star Farm")));
            assertTrue(report, report.contains("008|32|3|3360"));
            assertTrue(report, report.contains("ad_id=ad-5"));
            assertTrue(report, report.contains("positionid=pos-5"));
            assertTrue(report, report.contains("apm_result=1"));
        } finally {
            server.stop();
        }
    }
}
