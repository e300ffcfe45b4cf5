/*
 * Checks that a click report given to KeyguardUnlockReporter is held back and sent only once the
 * unlock result arrives, carrying that result. The setup marks the device provisioned and the user
 * unlocked, turns network permission on, and binds a real MagazineService to the preview delegate.
 * It then sends the service a settings bundle, all before the reporter is used. Reports are
 * detected by reading the VCodeTracker log tag, and the test polls because sending happens away
 * from the test thread.
 */
package app.keyguard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.UserManager;
import android.provider.Settings;

import com.vivo.base_library.business.buried.BuriedReportParam;
import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.magazine.IMagazineService;
import com.vivo.magazine.service_module.MagazineService;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;
import com.vivo.preview_module.pager.view.WallpaperHost;
import com.vivo.preview_module.pager.view.wallpaper.MagazineServiceDelegate2;

import app.buried.BuriedDataHelper;
import service.router.BundleBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowUserManager;

/** A click on the lock screen's preview that needs the phone unlocked is held by the service until the keyguard is dismissed, then reported with the unlock's result. */
@RunWith(RobolectricTestRunner.class)
public class KeyguardUnlockReporterTest {

    @Test
    public void theHeldClickIsReportedOnceTheKeyguardIsDismissed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The flag is written before its key is unregistered from SettingGlobalHolder, and the
        // same order is kept in the other service tests.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app, Settings.Global.DEVICE_PROVISIONED);
        shadowOf(app.getSystemService(UserManager.class)).setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        NetworkPermissionChecker.updatePermission(true);
        MagazineService service = Robolectric.buildService(MagazineService.class).create().get();
        ComponentName name = new ComponentName(app, MagazineService.class);
        // Makes bindService for MagazineService hand back this service's own binder, so the
        // delegate below connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent().setComponent(name)));
        MagazineServiceDelegate2 preview = new MagazineServiceDelegate2(app, true, true, null);
        // Installing the delegate starts the bind. The idle that follows delivers the connection,
        // so getMagazineService returns a live interface.
        WallpaperHost.setWallpaper(preview);
        shadowOf(Looper.getMainLooper()).idle();
        IMagazineService magazine = WallpaperHost.getMagazineService();
        // Settings bundle 6802 is sent before any report is made. Its handling may be posted,
        // hence the second idle.
        magazine.updateSettings(new BundleBuilder(6802).build());
        shadowOf(Looper.getMainLooper()).idle();

        KeyguardUnlockReporter reporter = KeyguardUnlockReporter.getInstance();
        BuriedReportParam click = BuriedDataHelper.getInstance().newDebugReportParam("007|007|01|008").putString("news_id", "n-9");
        // True means the reporter took the click. The log check below shows the click is not yet
        // sent.
        assertTrue(reporter.reportBuriedParam(click));
        reporter.dismissKeyguard();
        // A real half-second sleep gives a background sender time to log. The assertion then
        // proves dismissKeyguard alone does not release the click.
        Thread.sleep(500);
        assertFalse(String.valueOf(ShadowLog.getLogsForTag("VCodeTracker")).contains("007|007|01|008"));

        // True reports a successful unlock. The poll then waits up to 50 × 100 ms = 5 s for the
        // held click to appear in the log.
        reporter.reportDismissAsync(true);
        String report = "";
        for (int i = 0; i < 50 && !report.contains("007|007|01|008"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            report = String.valueOf(ShadowLog.getLogsForTag("VCodeTracker"));
        }
        assertTrue(report, report.contains("007|007|01|008"));
        assertTrue(report, report.contains("news_id=n-9"));
        // The logged report must carry both the click's own news_id and the unlock result, logged
        // as unlock_resule=1.
        assertTrue(report, report.contains("unlock_resule=1"));
    }
}
