/*
 * A vertical NestedScrollLayout wraps a NestedScrollView whose only child is 100 px tall, so the
 * content sits at its top and cannot scroll up. The test feeds touches straight into the layout
 * and reads the scroll view's translationY. A 200 px drag must move it by more than 20 but less
 * than 200 px. After release, stepping the looper and computeScroll must bring it back to 0 within
 * 0.5 px.
 */
package com.vivo.springkit.nestedScroll;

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

import java.util.concurrent.TimeUnit;

/** The springkit layout around a scroll view: a finger pulls the content past its top, and on release it springs back. */
@RunWith(RobolectricTestRunner.class)
public class SpringNestedScrollLayoutTest {
    @Test
    public void pullPastTopMovesContentAndSpringsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NestedScrollLayout layout = new NestedScrollLayout(activity, null);
        layout.setOrientation(LinearLayout.VERTICAL);
        NestedScrollView scroll = new NestedScrollView(activity);
        scroll.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        layout.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(layout);
        ShadowLooper.idleMainLooper();

        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        // Moves at y = 140, 180, 220, 260 and 300 make five events and 200 px of drag from the
        // down at 100. Using t + y as event times only keeps them increasing.
        for (int y = 140; y <= 300; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        float pulled = scroll.getTranslationY();
        assertTrue("content follows the pull, damped: " + pulled, pulled > 20 && pulled < 200);

        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 200, 300, 0));
        // 120 rounds of 16 ms give about 1.9 s of frames. computeScroll is called by hand each
        // round, because on a view it is otherwise reached from a draw pass, which this test does
        // not run.
        for (int i = 0; i < 120; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            layout.computeScroll();
        }
        assertEquals(0f, scroll.getTranslationY(), 0.5f);
    }
}
