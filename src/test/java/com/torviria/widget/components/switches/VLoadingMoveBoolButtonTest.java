/*
 * Drives a loading switch through two cases: a plain tap flips it and reports the new state to the
 * checked-change listener, and in wait mode a tap goes to a wait listener and leaves the switch
 * loading until the test settles it by hand.
 */
package com.torviria.widget.components.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A settings switch: a tap turns it on and tells the preference; in wait mode a tap asks the page, which decides. */
@RunWith(RobolectricTestRunner.class)
public class VLoadingMoveBoolButtonTest {
    @Test
    public void tapTogglesAndWaitModeAsksThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VLoadingMoveBoolButton button = new VLoadingMoveBoolButton(activity);
        activity.setContentView(button);
        List<Object> told = new ArrayList<>();
        // Each checked-change report is recorded in order, so the list comparisons below check
        // both the values and that no extra report fired.
        button.setComptCheckedChangedListener((view, isChecked) -> told.add(isChecked));
        ShadowLooper.idleMainLooper();

        button.performClick();
        assertTrue(button.isChecked());
        assertEquals(List.of(true), told);

        List<VMoveBoolButton> asked = new ArrayList<>();
        // With setNotWait(false), the next tap is expected to hand the inner move switch to the
        // wait listener instead of toggling.
        button.setNotWait(false);
        button.setOnWaitListener(asked::add);
        button.performClick();
        assertTrue("the page decides, the switch waits", button.isChecked() && button.isLoading());
        assertEquals(List.of(button.getMoveBoolButton()), asked);

        // The wait-mode tap left the switch checked, as the first tap had set it, and added no
        // report; the page's answer is then played out by hand, adding one false report after the
        // earlier true.
        button.setChecked(false);
        button.endLoading();
        assertFalse(button.isChecked() || button.isLoading());
        assertEquals(List.of(true, false), told);
    }
}
