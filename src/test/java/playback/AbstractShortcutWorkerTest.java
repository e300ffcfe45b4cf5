/*
 * Drives the settings screen's "add_icon" preference end to end and checks both the analytics log
 * and the pinned shortcut. It first puts the device in a provisioned, unlocked state with network
 * permission and the global switches on. It then creates MagazineService and registers its binder,
 * so the screen's bindService calls reach that same in-process service. Next it opens
 * MagazineSettings, waits for the settings fragment to attach, clicks the preference once and
 * polls the "VCodeTracker" log. Polling stops when the event id appears or after 80 rounds.
 */
package playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.UserManager;
import android.provider.Settings;

import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.service_module.MagazineService;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;
import com.vivo.magazine.ui.MagazineSettings;
import com.vivo.magazine.ui.SettingsContentFragment;
import com.vivo.preview_module.R;

import service.router.BundleBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowUserManager;

/** The settings screen's "Add icon to desktop": the shortcut worker finds no icon on the launcher, asks the launcher to pin one and the screen's report (030|001|01|008) reaches analytics through the service. */
@RunWith(RobolectricTestRunner.class)
public class AbstractShortcutWorkerTest {

    @Test
    public void addIconPinsTheShortcutAndReportsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the device provisioned, then unregisters the key from the global settings holder;
        // the other service-driven tests here run the same pair of calls before starting the
        // service.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app, Settings.Global.DEVICE_PROVISIONED);
        // The user is reported as running and unlocked.
        shadowOf(app.getSystemService(UserManager.class)).setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        // Permission and the two global switches are set before the service is created, so the
        // service starts with them already on.
        NetworkPermissionChecker.updatePermission(true);
        ServiceSettings.getInstance().setMagazineEnabledGlobal(true, "settings");
        ServiceSettings.getInstance().setAutoPlayStateGlobal(true, "settings");
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        // Without this registration, a bindService for MagazineService would not connect; with it,
        // every bind for that component gets this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MagazineService.class), binder);
        // asInterface on a binder from the same process returns the service's own stub, so
        // updateSettings runs directly with the bundle built from 6802.
        IMagazineService.Stub.asInterface(binder).updateSettings(new BundleBuilder(6802).build());

        Intent intent = new Intent("vivo.intent.action.magazine.wallpaper_setting").setPackage(app.getPackageName());
        MagazineSettings activity = Robolectric.buildActivity(MagazineSettings.class, intent).setup().get();
        SettingsContentFragment list = null;
        String report = "";
        // At most 80 rounds of about 100 ms each, roughly 8 seconds, ending as soon as the log
        // holds the event id.
        for (int i = 0; i < 80 && !report.contains("030|001|01|008"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The fragment attaches only after some looper passes, so it is looked up on every
            // round; the null check on list makes the click happen exactly once.
            if (list == null && activity.getSupportFragmentManager().findFragmentById(R.id.settings_container) instanceof SettingsContentFragment) {
                list = (SettingsContentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
                list.findPreference("add_icon").performClick();
            }
            // The sleep gives background threads time to do the shortcut work and the report.
            Thread.sleep(100);
            // String.valueOf uses the log list's toString, so the contains checks search every
            // logged message at once.
            report = String.valueOf(ShadowLog.getLogsForTag("VCodeTracker"));
        }
        // The whole log is the failure message, so a miss shows what was reported instead.
        assertTrue(report, report.contains("030|001|01|008"));
        assertTrue(report, report.contains("add_to_desk=0"));
        // Exactly one pinned shortcut: the single click asked the launcher for one pin.
        assertEquals(1, app.getSystemService(ShortcutManager.class).getPinnedShortcuts().size());
    }
}
