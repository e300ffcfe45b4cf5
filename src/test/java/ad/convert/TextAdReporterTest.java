/*
 * Shows two wallpapers to a MagazineAdManager and checks the analytics log for why no text ad was
 * requested. The phone is marked provisioned and its user unlocked, network consent is granted and
 * the SDKs are started before the manager is made. The clock then runs on, both wallpapers are
 * reported one after the other, and the test polls the VCodeTracker log until the second reason
 * appears.
 */
package ad.convert;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.UserManager;
import android.provider.Settings;

import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.magazine.service_module.ad.MagazineAdManager;
import com.vivo.magazine.service_module.sdk.NetworkPermissionChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowUserManager;

import java.time.Duration;

import app.sdk.init.ThirdSdkInitializer;

/**
 * Each wallpaper the lock screen shows asks for a text ad; when none is requested, the reason is reported to the
 * analytics SDK: first that the text ad's audience is not set, then that the last wallpaper was under 30 s ago.
 */
@RunWith(RobolectricTestRunner.class)
public class TextAdReporterTest {

    @Test
    public void theReasonNoTextAdIsRequestedIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        // Makes the settings wrapper read the value just written rather than any it held.
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app, Settings.Global.DEVICE_PROVISIONED);
        shadowOf(app.getSystemService(UserManager.class)).setUserState(Process.myUserHandle(), ShadowUserManager.UserState.STATE_RUNNING_UNLOCKED);
        NetworkPermissionChecker.updatePermission(true);
        ThirdSdkInitializer.initSdks(app);
        // Both callbacks do nothing; only the log lines are checked.
        MagazineAdManager adManager = new MagazineAdManager(app, new MagazineAdManager.OnAdInfoChangedListener() {
            @Override
            public void onAdGot(Bundle bundle) {
            }

            @Override
            public void onVideoLoaded(String adId, String videoPath) {
            }
        });
        // One second past the 30 s gap, so the first wallpaper is not held back by it; the second
        // follows with no time between.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31)); // the phone has been up a while
        // Pages 1 and 2 serve as both index and key id, out of ten wallpapers in all.
        for (int page = 1; page <= 2; page++) {
            Bundle shown = new Bundle();
            shown.putString("come_from", "class_loader");
            shown.putInt("current_index", page);
            shown.putInt("key_id", page);
            shown.putInt("wallpaper_size", 10);
            adManager.updateWallpaperExposeCount(shown);
        }
        String report = "";
        // At most 100 rounds of 50 ms, ending once interrupt_node=1 is logged, which comes after
        // interrupt_node=2.
        for (int i = 0; i < 100 && !report.contains("interrupt_node=1"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            report = reports();
        }
        // An interrupt_node=2 line must come before an interrupt_node=1 line.
        assertTrue(report, report.matches("(?s).*008\\|10012,[^\\n]*interrupt_node=2.*"
                + "008\\|10012,[^\\n]*interrupt_node=1.*"));
        assertTrue(report, report.matches("(?s).*008\\|10012,[^\\n]*ad_cp=6.*"));
    }

    /**
     * Every VCodeTracker message, one per line.
     */
    private static String reports() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VCodeTracker")) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }
}
