/*
 * Saves the current time as the last active time through UserLifecyclePerceptron. It then reads
 * key_user_last_active_time from the global settings up to 50 times, 100 ms apart, until it equals
 * that time, since the save may complete after the call returns.
 */
package com.vivo.base_library.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The time the user was last active is kept in the global settings. */
@RunWith(RobolectricTestRunner.class)
public class UserLifecyclePerceptronTest {

    @Test
    public void anActiveTimeIsStoredOnAPhoneWithoutDeviceIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        UserLifecyclePerceptron.INSTANCE.saveLatestActiveTime(now);
        // Starting at 0, the read's default, makes the loop run at least once.
        long stored = 0;
        for (int i = 0; i < 50 && stored != now; i++) {
            Thread.sleep(100);
            stored = SettingGlobalHolder.getGlobalSettingsManager().getLong(app, "key_user_last_active_time", 0);
        }
        assertEquals(now, stored);
    }
}
