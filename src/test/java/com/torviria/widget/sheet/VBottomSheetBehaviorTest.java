/*
 * Places a round-rect sheet, with peek height 200 and hiding allowed, in a 600-tall slot of a
 * coordinator layout, then checks it starts in state 4 partly visible, stands higher when asked
 * for state 3, and sits at the parent's bottom edge in state 5.
 */
package com.torviria.widget.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A round-rect sheet in a coordinator layout, as a screen sets it up: it rests at its peek height, then expands and hides when asked. */
@RunWith(RobolectricTestRunner.class)
public class VBottomSheetBehaviorTest {
    @Test
    public void collapsedSheetExpandsThenHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CoordinatorLayout parent = new CoordinatorLayout(activity);
        VCustomRoundRectLayout sheet = new VCustomRoundRectLayout(activity);
        VBottomSheetBehavior<VCustomRoundRectLayout> behavior = new VBottomSheetBehavior<>(activity, null);
        behavior.setPeekHeight(200);
        behavior.setHideable(true);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600);
        params.setBehavior(behavior);
        parent.addView(sheet, params);
        activity.setContentView(parent);
        // One idle lets the coordinator's first layout place the sheet through its behaviour
        // before state and top are read.
        ShadowLooper.idleMainLooper();

        assertEquals(4, behavior.getState());
        int collapsedTop = sheet.getTop();
        // A top strictly between 0 and the parent height means the sheet shows above the bottom
        // edge without reaching the top.
        assertTrue("collapsed sheet peeks from the bottom: " + collapsedTop, collapsedTop > 0 && collapsedTop < parent.getHeight());

        behavior.setState(3);
        // Each state request gets two seconds of looper time so the settling finishes before the
        // state is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(3, behavior.getState());
        assertTrue("expanded sheet stands higher: " + sheet.getTop(), sheet.getTop() < collapsedTop);

        behavior.setState(5);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(5, behavior.getState());
        // A hidden sheet's top equals the parent height, which puts it just below the visible
        // area.
        assertEquals(parent.getHeight(), sheet.getTop());
    }
}
