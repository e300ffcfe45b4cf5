/*
 * Runs the Application as the preview process with MagazineService bound in-process, then starts
 * and stops one Activity. It polls the "VCodeTracker" log for event 001|009|01|008 with
 * exit_page=6 and an exit_type field. setProcess changes Robolectric's process name and clears
 * CommonUtil2's cached name so the next read sees the new one. The @After method switches back to
 * the main process name.
 */
package wallpaper.report;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;
import android.os.UserManager;
import android.provider.Settings;

import com.vivo.base_library.utils.CommonUtil2;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.magazine.service_module.MagazineService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUserManager;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.sdk.init.ThirdSdkInitializer;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;
import permission.NetPermissionHelper;

/** In the preview process, the Application reports the app's exit once its last screen stops; the magazine service takes the report to analytics. */
@RunWith(RobolectricTestRunner.class)
public class AppEnterBackgroundReporterTest {

    /**
     * Without nulling the static mProcessName, CommonUtil2 would keep returning the name it read
     * before the change.
     */
    private static void setProcess(String name) throws Exception {
        ShadowApplication.setProcessName(name);
        Field cached = CommonUtil2.class.getDeclaredField("mProcessName");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @After
    public void backToTheMainProcess() throws Exception {
        setProcess("com.vivo.magazine");
    }

    @Test
    public void reportsTheExitWhenTheLastScreenStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Stores the network permission in the app's shared preferences with the arguments true,
        // false and "test".
        NetPermissionHelper.updateSpPermission(app, true, false, "test");
        // The magazine service's process has the user's consent and its analytics started.
        NetworkPermissionChecker.updatePermission(true);
        // Same provisioned and unlocked state as the service needs in the other service-driven
        // tests.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app, Settings.Global.DEVICE_PROVISIONED);
        shadowOf(app.getSystemService(UserManager.class)).setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        // The SDKs are initialised before the service is created and before the Application runs
        // again.
        ThirdSdkInitializer.initSdks(app);
        // The system binds the preview process to the magazine service.
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        Intent bind = new Intent().setClassName(app, MagazineService.class.getName());
        // Registered for this exact intent, so a bind by class name connects to the same service
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, MagazineService.class), service.onBind(bind));
        // The preview process starts the Application.
        setProcess("com.vivo.magazine:preview");
        // onCreate runs again, now under the preview process name, so the Application's
        // preview-process path runs.
        app.onCreate();

        // setup creates, starts and resumes the activity, then it is paused and stopped; it is the
        // only activity, so this stop is the last screen stopping.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();

        String report = "";
        // Up to 100 rounds of 200 ms of main looper time plus a 100 ms sleep.
        for (int i = 0; i < 100 && !report.contains("001|009|01|008"); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            report = String.valueOf(ShadowLog.getLogsForTag("VCodeTracker"));
        }
        assertTrue(report, report.contains("001|009|01|008"));
        assertTrue(report, report.contains("exit_page=6"));
        // Only checks that exit_type is present, whatever its value.
        assertTrue(report, report.contains("exit_type="));
    }
}
