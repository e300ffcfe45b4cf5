/*
 * Checks that StartupTask copies user_font_level from the "magazine_state" preferences into the
 * system settings, and does not copy it again on a later run. The test clears the
 * "fixUserFontLevel" flag, runs the task and polls until the value 3 arrives. It then changes the
 * old value to 5, runs the task again and expects 3 to remain.
 */
package startup;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.vivo.base_library.utils.SettingGlobalHolder;
import com.vivo.base_library.utils.StorageContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Application's start work copies the user's font level from the old state file into the global settings, once. */
@RunWith(RobolectricTestRunner.class)
public class StartupTaskTest {

    @Test
    public void copiesTheOldFontLevelOnce() throws Exception {
        Context storage = StorageContextUtils.getStorageContext(RuntimeEnvironment.getApplication());
        // Removing the flag makes the next run count as the first; commit writes synchronously, so
        // the task sees the change.
        PreferenceManager.getDefaultSharedPreferences(storage).edit().remove("fixUserFontLevel").commit();
        storage.getSharedPreferences("magazine_state", Context.MODE_PRIVATE).edit().putInt("user_font_level", 3).commit();

        // execute does its work off the test thread, so the result is polled rather than read at
        // once.
        new StartupTask().execute();
        assertEquals(3, awaitFontLevel(storage, 3));

        // A different old value, 5, shows whether the second run copies again.
        storage.getSharedPreferences("magazine_state", Context.MODE_PRIVATE).edit().putInt("user_font_level", 5).commit();
        new StartupTask().execute();
        // A fixed 500 ms wait, because the expected outcome is no change and there is nothing to
        // poll for.
        Thread.sleep(500);
        assertEquals(3, SettingGlobalHolder.getSystemSettingsManager().getInt(storage, "user_font_level", -1));
    }

    /**
     * Polls up to 50 times at 100 ms, about 5 seconds, and returns the last value read (-1 if the
     * key never appeared), so the assert shows what was actually seen.
     */
    private static int awaitFontLevel(Context storage, int expected) throws InterruptedException {
        int level = -1;
        for (int i = 0; i < 50 && level != expected; i++) {
            Thread.sleep(100);
            level = SettingGlobalHolder.getSystemSettingsManager().getInt(storage, "user_font_level", -1);
        }
        return level;
    }
}
