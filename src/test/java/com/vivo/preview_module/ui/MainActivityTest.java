/*
 * Builds MainActivity through its whole lifecycle, clicks button1 and reads the action of the
 * intent the activity shadow recorded; the target activity never runs, so only that action is
 * checked.
 */
package com.vivo.preview_module.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The one button sends the local-wallpaper action. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonSendsTheLocalWallpaperAction() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.button1).performClick();
        assertEquals("vivo.intent.action.magazine.wallpaper_add_local",
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
