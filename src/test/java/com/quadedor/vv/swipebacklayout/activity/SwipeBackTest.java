/*
 * Drives a touch gesture through the swipe-back layout of a minimal activity and checks that the
 * page finishes. A down near the left edge and six moves drag the content, an up releases it, and
 * the main looper and computeScroll are stepped frame by frame until the settle ends the activity.
 */
package com.quadedor.vv.swipebacklayout.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A page of the module that supports swipe-back, closed by a finger dragged from the left edge. */
@RunWith(RobolectricTestRunner.class)
public class SwipeBackTest {
    /**
     * Subclass used only by the test: an AppCompat no-action-bar theme, a bare TextView as
     * content, and swipe-back switched on.
     */
    public static class SwipeablePage extends BaseSwipeBackActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so it is in place when the base class builds
            // the window.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(new TextView(this));
        }

        @Override
        public boolean isSwipeBackSupported() {
            return true;
        }
    }

    @Test
    public void dragFromLeftEdgeFinishesThePage() {
        SwipeablePage page = Robolectric.buildActivity(SwipeablePage.class).setup().get();
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        SwipeBackLayout layout = null;
        // Scans the decor view's direct children; if more than one SwipeBackLayout were there, the
        // last one found would be used.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof SwipeBackLayout) {
                layout = (SwipeBackLayout) decor.getChildAt(i);
            }
        }
        assertNotNull("the page's content sits in the swipe-back layout", layout);
        int width = layout.getWidth();
        assertTrue(width > 0);

        long t = SystemClock.uptimeMillis();
        // The down lands at x = 2, inside the left edge, at an arbitrary height of 400 px.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 400, 0));
        // Six moves, 16 ms apart, each add a tenth of the width: with a width of 320 the finger
        // ends at 2 + 192 = 194 px.
        for (int step = 1; step <= 6; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, 2 + step * width / 10f, 400, 0));
        }
        assertTrue("content follows the finger", layout.contentView.getLeft() > width / 3);
        assertFalse(page.isFinishing());

        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 2 + 6 * width / 10f, 400, 0));
        // Up to 60 frames of 16 ms are stepped; computeScroll is called by hand after each idle so
        // every step of the settle is applied.
        for (int frame = 0; frame < 60 && !page.isFinishing(); frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            layout.computeScroll();
        }
        assertTrue("released past a third of the width, the page slides out and finishes", page.isFinishing());
    }
}
