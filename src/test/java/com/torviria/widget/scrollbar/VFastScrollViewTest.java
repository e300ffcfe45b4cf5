/*
 * Lays out a 400 by 1000 scroll view over 4000-tall content with its fast-scroll bar enabled and
 * shown, then drags along the right edge from the top and checks the page scroll follows the
 * touch's place on the track.
 */
package com.torviria.widget.scrollbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The scroll bar: dragging the fast-scroll thumb at the right edge scrolls the page to the thumb's place. */
@RunWith(RobolectricTestRunner.class)
public class VFastScrollViewTest {
    @Test
    public void draggingTheThumbScrollsThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VFastScrollView scrollView = new VFastScrollView(activity);
        View content = new View(activity);
        content.setMinimumHeight(4000);
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4000));
        // The content is 4000 tall in a 1000-tall view, so the greatest scroll is 4000 - 1000 =
        // 3000, the value the drag must end on.
        activity.setContentView(scrollView, new ViewGroup.LayoutParams(400, 1000));
        scrollView.setFastScrollBarEnabled(true);
        scrollView.setFastScrollBarShow(true);
        // Measure and layout are called directly so the size is fixed at 400 by 1000 before the
        // bar reads it; the idle then lets the bar's showing run.
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 400, 1000);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(0, scrollView.getScrollY());

        long t = SystemClock.uptimeMillis();
        // Events go straight to onTouchEvent at x 395, 5 px from the right edge, where the thumb
        // sits at the top of the track while the scroll is 0.
        assertTrue("a touch on the thumb is the bar's", scrollView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 395, 10, 0)));
        scrollView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 395, 500, 0));
        int middle = scrollView.getScrollY();
        // Dragging to y 2000, past the view's 1000 height, is expected to reach the end of the
        // track and so the full 3000 scroll.
        scrollView.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 395, 2000, 0));
        scrollView.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 395, 2000, 0));

        // y 500 is half the 1000 track, so the scroll should land between 1000 and 2500, around
        // half of 3000.
        assertTrue("half way down the track is part way down the page: " + middle, middle > 1000 && middle < 2500);
        assertEquals("the end of the track is the end of the page", 3000, scrollView.getScrollY());
    }
}
