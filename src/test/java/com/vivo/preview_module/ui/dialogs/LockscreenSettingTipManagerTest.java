/*
 * Tests a tip manager against a Robolectric activity. With the preference flag at 1, showTip opens
 * a popup at an anchor view; the popup's image button closes it and sets the flag to 2, after
 * which showTip no longer opens it. A second test sets animator durations to zero and checks that
 * dismissTip followed by showTip opens the tip again. Both tests poll their expected states
 * through waitFor, which idles the main looper between short sleeps.
 */
package com.vivo.preview_module.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import prefs.PreferenceHelper;

/**
 * The preview's one-time lock-screen tip: once a wallpaper was set (flag 1) it pops up at its anchor with its text;
 * its button closes it and marks it seen (flag 2), so it is not offered again.
 */
@RunWith(RobolectricTestRunner.class)
public class LockscreenSettingTipManagerTest {
    /**
     * Preference key whose int value gates the tip: the tests write 1 before showing and expect 2
     * once the tip's button was pressed.
     */
    private static final String FLAG = "key_set_lockscreen_wallpaper_show_flag";

    @Test
    public void tipShowsOnceAndItsButtonMarksItSeen() throws Exception {
        // The anchor is added to the content view and the looper is idled before showTip, so the
        // popup has an attached view to anchor to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, 100, 100);
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        PreferenceHelper prefs = PreferenceHelper.getInstance(activity);
        prefs.putInt(FLAG, 1);

        LockscreenSettingTipManager manager = new LockscreenSettingTipManager();
        manager.showTip(anchor, activity);
        waitFor(manager::isShowing);

        // The manager exposes only isShowing, so the private tipWindow field is read by reflection
        // to reach the popup's content view and its widgets.
        Field field = LockscreenSettingTipManager.class.getDeclaredField("tipWindow");
        field.setAccessible(true);
        View content = ((PopupWindow) field.get(manager)).getContentView();
        TextView text = content.findViewById(com.torviria.widget.tipspopupwindow.R.id.tips_text);
        assertEquals(activity.getString(R.string.vivo_magazine_lockscreen_wallpaper_setting_tip), text.getText().toString());

        // Clicking tips_img is the user path under test: it must both close the popup and move the
        // flag from 1 to 2.
        content.findViewById(com.torviria.widget.tipspopupwindow.R.id.tips_img).performClick();
        waitFor(() -> !manager.isShowing());
        waitFor(() -> prefs.getInt(FLAG, 0) == 2);

        // With the flag now 2, the expected state is "not showing", which waitFor would accept at
        // once. A fixed 20 rounds of idling and 10 ms sleeps, about 200 ms, gives a tip that
        // wrongly opens the time to appear before the assertion.
        manager.showTip(anchor, activity);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertFalse(manager.isShowing());
    }

    @Test
    public void withAnimationsOffAHiddenTipShowsAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An ANIMATOR_DURATION_SCALE of "0" turns animations off globally, the mode in which a
        // hidden tip must still be able to show again.
        Settings.Global.putString(activity.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, "0");
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, 100, 100);
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        PreferenceHelper.getInstance(activity).putInt(FLAG, 1);

        LockscreenSettingTipManager manager = new LockscreenSettingTipManager();
        manager.showTip(anchor, activity);
        waitFor(manager::isShowing);
        // Advances the main looper one second so timed work queued while showing has run before
        // the tip is dismissed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        manager.dismissTip();
        waitFor(() -> !manager.isShowing());

        // The flag is still 1 here because dismissTip, unlike the button, is not expected to mark
        // the tip seen, so showTip may open it again.
        manager.showTip(anchor, activity);
        waitFor(manager::isShowing);
    }

    /**
     * Runs up to 300 rounds of idling plus a 10 ms sleep, about 3 s, and stops early once the
     * condition holds. The final assertTrue fails the test if the condition was never reached.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
