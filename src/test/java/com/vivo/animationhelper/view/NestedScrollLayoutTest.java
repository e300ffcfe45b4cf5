/*
 * Places a NestedScrollView holding 100 px of content inside a vertical NestedScrollLayout in a
 * real activity, then dispatches touch events to the layout. A finger pressed at y 100 and moved
 * to y 300 in steps of 40 should shift the scroll view down by more than 20 px and less than the
 * full 200 px. After the finger lifts and the main looper runs for two seconds, the shift should
 * be back to zero.
 */
package com.vivo.animationhelper.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The spring layout as a screen holds it: a scroll view inside, pulled down past its top by a finger. */
@RunWith(RobolectricTestRunner.class)
public class NestedScrollLayoutTest {
    @Test
    public void pullPastTopFollowsFingerAndSpringsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Created in code without attributes, so onFinishInflate is called by hand below, as
        // inflation would call it.
        NestedScrollLayout layout = new NestedScrollLayout(activity, null);
        layout.setOrientation(LinearLayout.VERTICAL);
        NestedScrollView scroll = new NestedScrollView(activity);
        scroll.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        layout.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.onFinishInflate();
        activity.setContentView(layout);
        // Runs the pending layout passes so the views have sizes before any touch arrives.
        ShadowLooper.idleMainLooper();

        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        // Five moves at y 140, 180, 220, 260 and 300, each with an event time offset by its own y
        // in ms. They end 200 px below the down point.
        for (int y = 140; y <= 300; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        float pulled = scroll.getTranslationY();
        // The range of more than 20 and less than 200 allows a damped follow without fixing its
        // exact factor.
        assertTrue("content follows the pull at half strength: " + pulled, pulled > 20 && pulled < 200);

        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 200, 300, 0));
        // Two seconds of main-looper time lets the spring-back finish; the 0.5 px tolerance covers
        // rounding.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0f, scroll.getTranslationY(), 0.5f);
    }
}
