/*
 * Makes an UpSlideColumnView, built with false as its second argument, the whole content of a bare
 * Activity. Two behaviours are checked. First, the list's pull-to-refresh header has a top margin
 * equal to the toolbar's measured height. Second, a drag that goes down and then flings back up
 * before release reports exactly one settle, with unLock false. Each test idles the main looper
 * after setContentView so that posted layout work has run before anything is read or touched.
 */
package com.vivo.preview_module.column.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quadedor.vv.Screens;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.preview_module.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The page slid up over a wallpaper: the recommendations list under its toolbar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpSlideColumnViewTest {

    @Test
    public void pullToRefreshHeaderRestsBelowTheToolbar() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpSlideColumnView column = new UpSlideColumnView(activity, false);
        activity.setContentView(column);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.png(activity, "up-slide-column");

        // The header is looked up by the load_more_footer id inside columnListView, the view that
        // carries the margin under test.
        View header = column.findViewById(R.id.columnListView).findViewById(R.id.load_more_footer);
        int toolbarHeight = ((VToolbar) column.findViewById(R.id.header)).getVToolbarMeasureHeight();
        // A top margin equal to the toolbar's measured height places the header just below the
        // toolbar rather than behind it.
        assertEquals(toolbarHeight, ((ViewGroup.MarginLayoutParams) header.getLayoutParams()).topMargin);
    }

    @Test
    public void dragDownFlungBackUpKeepsTheColumnOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpSlideColumnView column = new UpSlideColumnView(activity, false);
        activity.setContentView(column);
        shadowOf(Looper.getMainLooper()).idle();
        // Every settleSlide value is recorded so the test can check both how many settles happened
        // and which way the slide settled.
        List<Boolean> settled = new ArrayList<>();
        column.setAnimCallback(new UpSlideColumnView.AnimCallback() {
            @Override
            public void onSlideProgress(float y) {
            }

            @Override
            public void settleSlide(boolean unLock) {
                settled.add(unLock);
            }
        });
        // the finger pulls the list down a little, then flings back up before letting go
        touch(column, MotionEvent.ACTION_DOWN, 0, 100);
        // y goes from 100 to 150 to 400 within 40 ms, a fast downward pull of 300 px.
        touch(column, MotionEvent.ACTION_MOVE, 20, 150);
        touch(column, MotionEvent.ACTION_MOVE, 40, 400);
        // From here the finger moves up from 400 to 220 over 30 ms, so the motion just before
        // release is a quick upward fling.
        touch(column, MotionEvent.ACTION_MOVE, 200, 350);
        touch(column, MotionEvent.ACTION_MOVE, 210, 300);
        touch(column, MotionEvent.ACTION_MOVE, 220, 250);
        touch(column, MotionEvent.ACTION_UP, 230, 220);

        // Exactly one settle happens, on ACTION_UP. false means the upward fling decides the
        // result, even though the finger ends 120 px below where it started (100 to 220).
        assertEquals(1, settled.size());
        assertFalse(settled.get(0));
    }

    /**
     * Every event shares downTime 0, so the sequence forms a single gesture. x is fixed at 100 and
     * metaState at 0, and each event is recycled back to MotionEvent's pool after it is
     * dispatched.
     */
    private static void touch(View view, int action, long time, float y) {
        MotionEvent event = MotionEvent.obtain(0, time, action, 100, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
