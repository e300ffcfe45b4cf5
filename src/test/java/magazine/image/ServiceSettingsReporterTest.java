/*
 * Creates MagazineService under Robolectric, binds IMagazineService from onBind and sends it
 * settings bundles built by BundleBuilder with numeric codes. The test sends 6802, reads the
 * current dialer state, then sends 6302 with the opposite value and the caller "dialer_switch". It
 * polls the VCodeTracker log tag for the analytics event carrying the switch name, the new state
 * as 1 or 0, and that source.
 */
package magazine.image;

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
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;

import service.router.BundleBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowUserManager;

/** The settings screen's dialer switch, taken by the service, is reported to analytics (008|62|2|3491) with the switch's name, its new state and the caller. */
@RunWith(RobolectricTestRunner.class)
public class ServiceSettingsReporterTest {

    @Test
    public void reportsTheDialerSwitchChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // These lines run before the service is created, so it starts with a provisioned device,
        // the current user running and unlocked, and network permission granted.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app, Settings.Global.DEVICE_PROVISIONED);
        shadowOf(app.getSystemService(UserManager.class)).setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        NetworkPermissionChecker.updatePermission(true);
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        IMagazineService binder = IMagazineService.Stub.asInterface(service.onBind(new Intent()));
        // The main looper is idled after 6802 so the work it queues has run before the dialer
        // state is read.
        binder.updateSettings(new BundleBuilder(6802).build());
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the opposite of the current state makes the 6302 update a real change.
        // change_status is expected as 1 when enabled is true and 0 otherwise.
        boolean enabled = !ServiceSettings.getInstance().isDialerEnabled();

        binder.updateSettings(new BundleBuilder(6302).putBoolean("value", enabled).putString("key_caller", "dialer_switch").build());
        String report = "";
        // Up to 50 polls 100 ms apart, about 5 s; the tag's logs are turned into one string and
        // searched for the event id.
        for (int i = 0; i < 50 && !report.contains("008|62|2|3491"); i++) {
            Thread.sleep(100);
            report = String.valueOf(ShadowLog.getLogsForTag("VCodeTracker"));
        }
        assertTrue(report, report.contains("008|62|2|3491"));
        assertTrue(report, report.contains("btn=dialer"));
        assertTrue(report, report.contains("change_status=" + (enabled ? "1" : "0")));
        assertTrue(report, report.contains("source=dialer_switch"));
    }
}
