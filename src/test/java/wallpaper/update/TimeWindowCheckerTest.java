/*
 * Sends time-slot broadcasts to a running MagazineService and reads next_time_update_wp_t from the
 * default preferences to see which window's update was scheduled. The alarm for the slot after the
 * current window leaves the value at -1. The current window's alarm stores that window's id. The
 * second test checks that WindowRegistry gives 19:30 an hour distance of 5 in its window.
 */
package wallpaper.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.vivo.base_library.utils.StorageContextUtils;
import com.vivo.base_library.utils.ThreadDispatcher;
import com.vivo.magazine.service_module.MagazineService;
import com.vivo.magazine.service_module.sdk.utils.ServiceSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.monitor.TimeSlots;

/** The time-slot alarm the service's trigger hears schedules the time-window checker's update, in its own window only. */
@RunWith(RobolectricTestRunner.class)
public class TimeWindowCheckerTest {

    /**
     * Sends the slot's action, drains the main looper so receivers run, then drains the work
     * looper where the scheduling runs, and reads the preference with -1 as the value when unset.
     */
    private static int scheduledWindowAfter(Application app, int slot) {
        app.sendBroadcast(new Intent(TimeSlots.getActionForSlot(slot)));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ThreadDispatcher.getInstance().getWorkLooper()).idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StorageContextUtils.getStorageContext(app));
        return prefs.getInt("next_time_update_wp_t", -1);
    }

    @Test
    public void theAlarmOfTheCurrentWindowSchedulesItsUpdateAndAnotherWindowsDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceSettings.getInstance().setAutoPlayStateGlobal(true, "settings");
        // Creating the service is all it takes for its trigger to hear the broadcasts.
        Robolectric.buildService(MagazineService.class).create();
        // The current window comes from the current time, so the expected id changes with the hour
        // the test runs at.
        int window = new WindowRegistry().findWindowId(System.currentTimeMillis());

        // The other window's alarm is sent first, while the preference is still unset; sent after
        // the current window's, the stored id would already be there and -1 could not be checked.
        assertEquals(-1, scheduledWindowAfter(app, TimeSlots.getNextTimeSlot(window)));
        assertEquals(window, scheduledWindowAfter(app, window));
    }

    @Test
    public void theEveningWindowLeavesOnlyTheHoursUntilMidnight() {
        // Today's date at 19:30, with seconds and milliseconds taken from the current time.
        Calendar sevenPm = Calendar.getInstance();
        sevenPm.set(Calendar.HOUR_OF_DAY, 19);
        sevenPm.set(Calendar.MINUTE, 30);
        long now = sevenPm.getTimeInMillis();
        WindowRegistry registry = new WindowRegistry();

        assertEquals(5, registry.getWindow(registry.findWindowId(now)).getHourDistance(now));
    }
}
