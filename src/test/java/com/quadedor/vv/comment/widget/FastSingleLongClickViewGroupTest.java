/*
 * A FastSingleLongClickViewGroup is given a down event, held for 1.6 s while the main looper's
 * clock moves with the wall clock, and then given an up event. The click listener counts its calls
 * into a shared one-element array, and the test needs at least two, which is more than a single
 * tap would give.
 */
package com.quadedor.vv.comment.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * A comment's like area clicks once on a tap and keeps clicking while the press is held.
 */
@RunWith(RobolectricTestRunner.class)
public class FastSingleLongClickViewGroupTest {

    @Test
    public void heldPressClicksAgainAndAgain() throws Exception {
        FastSingleLongClickViewGroup likeArea = new FastSingleLongClickViewGroup(RuntimeEnvironment.getApplication());
        final int[] clicks = {0};
        likeArea.setOnCommentClickListener(() -> clicks[0]++);

        long down = SystemClock.uptimeMillis();
        likeArea.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The finger stays down for 1.6 s.
        for (int i = 0; i < 16; i++) {
            // Each of the 16 rounds sleeps 100 ms and moves the looper by 100 ms, so repeats
            // posted with a delay come due as a real held press would make them.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        long up = SystemClock.uptimeMillis();
        // The up event keeps the original down time, so it ends the same gesture.
        likeArea.onTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs anything the up event posted before the count is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("clicks while held: " + clicks[0], clicks[0] >= 2);
    }
}
