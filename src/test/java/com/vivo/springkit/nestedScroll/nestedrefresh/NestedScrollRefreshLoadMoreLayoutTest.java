/*
 * The layout holds a 100 px refresh header and a short NestedScrollView, with the header's maximum
 * offset set to 10. An anonymous RefreshHeaderLayoutAdapter records each callback it gets in
 * steps, so the test checks the order of the refresh lifecycle. A 200 px drag records prepare and
 * one reached; the release records release and refresh and leaves the layout refreshing;
 * requestRefreshing(false, true) adds complete and reset. No looper idling happens between the
 * calls and the assertions, so every step must happen within those calls.
 */
package com.vivo.springkit.nestedScroll.nestedrefresh;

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

import java.util.ArrayList;
import java.util.List;

/** The main page's pull to refresh: a pull past the header's offset refreshes until the page reports the data. */
@RunWith(RobolectricTestRunner.class)
public class NestedScrollRefreshLoadMoreLayoutTest {
    @Test
    public void pullPastOffsetRefreshesUntilThePageEndsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> steps = new ArrayList<>();
        NestedScrollRefreshLoadMoreLayout layout = new NestedScrollRefreshLoadMoreLayout(activity, null);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A 10 px maximum offset is far below the 200 px drag, so the pull is sure to pass it and
        // onMove receives reached as true.
        layout.setRefreshHeaderMaxOffset(10);
        layout.addView(new RefreshHeaderLayoutAdapter(activity, null, 0) {
            public void onPrepare() { steps.add("prepare"); }
            // onMove fires on every move. Adding "reached" only the first time keeps steps at one
            // entry however many moves pass the offset, so the list comparison stays exact.
            public void onMove(int distance, boolean reached, boolean automatic, boolean changeStyle) { if (reached && !steps.contains("reached")) steps.add("reached"); }
            public void onRelease() { steps.add("release"); }
            public void onRefresh() { steps.add("refresh"); }
            public void onComplete() { steps.add("complete"); }
            public void onReset() { steps.add("reset"); }
            public void onReboundAnimationEnd() { }
        }, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        NestedScrollView scroll = new NestedScrollView(activity);
        scroll.addView(new View(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        layout.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(layout);
        ShadowLooper.idleMainLooper();

        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        for (int y = 140; y <= 300; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        // After the drag the scroll view's top is still 0, so the pull is not applied as a layout
        // position of the content.
        assertEquals(0, scroll.getTop());
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 200, 300, 0));
        assertTrue(layout.isRefreshing());
        assertEquals(List.of("prepare", "reached", "release", "refresh"), steps);

        // Passing false ends the refresh that the release started; complete and then reset must
        // both be recorded by the time the call returns.
        layout.requestRefreshing(false, true);
        assertTrue(!layout.isRefreshing());
        assertEquals(List.of("prepare", "reached", "release", "refresh", "complete", "reset"), steps);
    }
}
