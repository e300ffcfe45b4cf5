package com.vivo.installer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Started by the installer, the activity reports the performance lock's result and closes itself. */
@RunWith(RobolectricTestRunner.class)
public class SuperActivityTest {

    @Test
    public void finishesOnStart() {
        SuperActivity activity = Robolectric.buildActivity(SuperActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
