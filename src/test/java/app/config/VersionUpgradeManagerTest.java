/*
 * Runs the settings screen's update check end to end. The device is marked provisioned and
 * unlocked, network permission and two global service settings are turned on, and a real
 * MagazineService binder is registered for binding. After the consent bundle is sent,
 * MagazineSettings opens with the wallpaper-setting action. The loop idles the main looper, clicks
 * check_for_updates once the SettingsContentFragment is attached, and waits for the upgrade
 * library's latest-version toast.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.UserManager;
import android.provider.Settings;

import androidx.preference.Preference;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUserManager;

/** The settings screen's "Check for updates" has the service's upgrade manager ask the upgrade service; with no newer version the user hears the version is the latest. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpgradeManagerTest {

    @Test
    public void checkForUpdatesSaysTheVersionIsTheLatest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app, Settings.Global.DEVICE_PROVISIONED);
        shadowOf(app.getSystemService(UserManager.class)).setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        NetworkPermissionChecker.updatePermission(true);
        ServiceSettings.getInstance().setMagazineEnabledGlobal(true, "settings");
        ServiceSettings.getInstance().setAutoPlayStateGlobal(true, "settings");
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        // The settings activity binds to MagazineService. Registering this binder makes that bind
        // return the same service the consent update went to.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MagazineService.class), binder);
        // The user agreed to the privacy policy on the router screen earlier.
        IMagazineService.Stub.asInterface(binder).updateSettings(new BundleBuilder(6802).build());

        Intent intent = new Intent("vivo.intent.action.magazine.wallpaper_setting").setPackage(app.getPackageName());
        MagazineSettings activity = Robolectric.buildActivity(MagazineSettings.class, intent).setup().get();
        String latest = app.getString(com.vivo.upgradelibrary.R.string.vivo_upgrade_msg_latest_version);
        SettingsContentFragment list = null;
        // Runs up to 50 rounds of 100 ms. The loop ends as soon as the latest toast carries the
        // latest-version text.
        for (int i = 0; i < 50 && !latest.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The fragment may attach only after setup, so list stays null until then. Once it is
            // set the click is not repeated, and the update check is requested exactly once.
            if (list == null && activity.getSupportFragmentManager().findFragmentById(R.id.settings_container) instanceof SettingsContentFragment) {
                list = (SettingsContentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
                Preference check = list.findPreference("check_for_updates");
                check.performClick();
            }
            Thread.sleep(100);
        }
        // Fails if no toast appeared or the last one carries other text.
        assertEquals(latest, ShadowToast.getTextOfLatestToast());
    }
}
