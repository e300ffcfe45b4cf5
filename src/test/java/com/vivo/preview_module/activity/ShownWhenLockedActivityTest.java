/*
 * Starts the activity with a given "activity_start_from" extra. With "lockscreen", an action
 * passed to runActionAfterDismissKeyguard runs at once and the call returns false. With
 * "launcher", the window lacks FLAG_SHOW_WHEN_LOCKED.
 */
package com.vivo.preview_module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A lock-screen page opened from the launcher is not shown over the lock screen; with no keyguard to dismiss, an action runs at once. */
@RunWith(RobolectricTestRunner.class)
public class ShownWhenLockedActivityTest {

    private static ShownWhenLockedActivity start(String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShownWhenLockedActivity.class)
                .putExtra("activity_start_from", from);
        return Robolectric.buildActivity(ShownWhenLockedActivity.class, intent).setup().get();
    }

    @Test
    public void withNoKeyguardToDismissAnActionRunsAtOnce() {
        ShownWhenLockedActivity activity = start("lockscreen");
        // A one-element array lets the lambda record that it ran, since a lambda cannot assign a
        // captured local.
        boolean[] ran = {false};
        assertFalse(activity.runActionAfterDismissKeyguard(() -> ran[0] = true, false));
        assertTrue(ran[0]);
    }

    @Test
    public void fromTheLauncherItIsNotShownOverTheLockScreen() {
        ShownWhenLockedActivity activity = start("launcher");
        // Masking the window flags with the constant gives 0 exactly when the flag is clear.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }
}
