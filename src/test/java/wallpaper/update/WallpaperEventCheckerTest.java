/*
 * Prepares a provisioned, set-up device at 80% battery with auto-play on, then calls
 * onNetworkStateChanged(TYPE_WIFI) three times on one checker and reads WallpaperUpdateEnv's last
 * alarm time. With no waiting wallpapers it stays -1. With three waiting it becomes a time at or
 * after the moment before the call. With a last alarm 1 ms in the past it is left unchanged.
 */
package wallpaper.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import wallpaper.WallpaperUpdateEnv;

/** On Wi-Fi the event checker schedules a download of synced wallpapers only when some wait, once an hour. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperEventCheckerTest {

    /**
     * The checker's work runs on the worker looper, so that looper is drained before the alarm
     * time is read.
     */
    private static long alarmTimeAfterWifiComesUp(WallpaperEventChecker checker) {
        checker.onNetworkStateChanged(ConnectivityManager.TYPE_WIFI);
        shadowOf(ThreadDispatcher.getInstance().getWorkLooper()).idle();
        return WallpaperUpdateEnv.getInstance().getLastAlarmTime();
    }

    @Test
    public void schedulesOnWifiOnlyWhenWallpapersWaitAndNotTwiceInAnHour() {
        Application app = RuntimeEnvironment.getApplication();
        // Both keys are set to 1 and then unregistered from the global settings holder.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        Settings.Global.putInt(app.getContentResolver(), "lock_screen_setup", 1);
        SettingGlobalHolder.getGlobalSettingsManager().unregisterKeys(app, Settings.Global.DEVICE_PROVISIONED, "lock_screen_setup");
        // A sticky battery broadcast at level 80 of scale 100, so later reads of the battery state
        // see 80%.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // the app has started (its worker is done) when the user turns auto-play on
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ThreadDispatcher.getInstance().getWorkLooper()).idle();
        ServiceSettings.getInstance().setAutoPlayStateGlobal(true, "settings");
        WallpaperUpdateEnv env = WallpaperUpdateEnv.getInstance();
        // The singleton's state is reset, so no value from earlier code decides the first check.
        env.setLastAlarmTime(-1);
        env.setUndownloadCount(0);
        // The second constructor argument is null.
        WallpaperEventChecker checker = new WallpaperEventChecker(app, null);

        assertEquals(-1, alarmTimeAfterWifiComesUp(checker));

        // before is taken ahead of the call, so any alarm time set by it is at least before.
        long before = System.currentTimeMillis();
        env.setUndownloadCount(3);
        assertTrue(alarmTimeAfterWifiComesUp(checker) >= before);

        // A last alarm only 1 ms ago is within the hour, so the third check leaves the value as it
        // was.
        env.setLastAlarmTime(before - 1);
        assertEquals(before - 1, alarmTimeAfterWifiComesUp(checker));
        checker.release();
    }
}
