/*
 * Checks the bind timeout of MagazineService by moving the main looper's fake clock across the
 * five-second mark. The service is created with the device provisioned, the user unlocked and
 * network permission on. It then receives settings bundle 6802 through its binder, and no lock
 * screen registers with it. The VCodeTracker log must lack the 00010|008 event at 4 s and hold it,
 * with wait_time=5s, after a further 1.1 s.
 */
package app.sdk.init;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.UserManager;
import android.provider.Settings;

import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.service_module.MagazineService;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;

import service.router.BundleBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowUserManager;

import java.time.Duration;

/** The magazine service reports a failed bind when no lock screen registers with it within five seconds of its start. */
@RunWith(RobolectricTestRunner.class)
public class TimeoutTimerTest {

    @Test
    public void reportsTheBindFailureFiveSecondsAfterTheServiceStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app, Settings.Global.DEVICE_PROVISIONED);
        shadowOf(app.getSystemService(UserManager.class)).setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        NetworkPermissionChecker.updatePermission(true);
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        // The user agrees to the privacy policy on the router screen: the service starts its analytics.
        IMagazineService.Stub.asInterface(service.onBind(new Intent())).updateSettings(new BundleBuilder(6802).build());

        // idleFor advances the looper's fake clock, so 4000 ms pass without real waiting and only
        // tasks due by then run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // A real sleep lets any report written off the main thread reach the log before the
        // negative check.
        Thread.sleep(500);
        assertFalse(String.valueOf(ShadowLog.getLogsForTag("VCodeTracker")).contains("00010|008"));
        // Another 1100 ms brings the clock to 5100 ms, past the 5 s timeout, so the timeout task
        // becomes due and runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        String report = "";
        // Polls up to 50 × 100 ms, because the report itself may be logged on another thread after
        // the timeout fires.
        for (int i = 0; i < 50 && !report.contains("00010|008"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            report = String.valueOf(ShadowLog.getLogsForTag("VCodeTracker"));
        }
        assertTrue(report, report.contains("00010|008"));
        assertTrue(report, report.contains("wait_time=5s"));
    }
}
