/*
 * Attaches a sheet with peek height 200 and a 600-tall slot to a coordinator layout, then asks it
 * to change state while hiding or expanding is not allowed, and checks which state it settles in
 * and where its top rests.
 */
package com.torviria.widget.sheet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The sheet's state rules: one that may not hide stays where it rests when asked to hide; one that may not
 * expand settles collapsed instead; a hidden sheet that may no longer hide comes back collapsed.
 */
@RunWith(RobolectricTestRunner.class)
public class VBottomSheetBehaviorStatesTest {
    /**
     * Two seconds of looper time let any settling movement finish before state and position are
     * read.
     */
    private static void settle(VBottomSheetBehavior<?> behavior, int state) {
        behavior.setState(state);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void hideAndExpandFollowTheSheetsPermissions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        VCustomRoundRectLayout sheet = new VCustomRoundRectLayout(activity);
        VBottomSheetBehavior<VCustomRoundRectLayout> behavior = new VBottomSheetBehavior<>(activity, null);
        behavior.setPeekHeight(200);
        behavior.setHideable(false);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600);
        params.setBehavior(behavior);
        parent.addView(sheet, params);
        activity.setContentView(parent);
        ShadowLooper.idleMainLooper();
        // The resting top after the first layout is the reference that every later position check
        // compares with.
        int collapsedTop = sheet.getTop();

        // State 5 is the one the other sheet test shows moving the top to the parent's height;
        // with hiding off here, the sheet is expected to stay in state 4 at its resting top.
        settle(behavior, 5);
        assertEquals(4, behavior.getState());
        assertEquals(collapsedTop, sheet.getTop());

        // With expanding off, a request for state 3 is expected to settle in state 4 instead.
        behavior.setExpandable(false);
        settle(behavior, 3);
        assertEquals(4, behavior.getState());
        assertEquals(collapsedTop, sheet.getTop());

        // Hiding is allowed so state 5 moves the top to the parent's bottom edge; turning hiding
        // off again, with no state request, should bring the sheet back to state 4 at its resting
        // top.
        behavior.setHideable(true);
        settle(behavior, 5);
        assertEquals(parent.getHeight(), sheet.getTop());
        behavior.setHideable(false);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(4, behavior.getState());
        assertEquals(collapsedTop, sheet.getTop());
    }
}
