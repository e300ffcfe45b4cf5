/*
 * Builds the title bar from its layout in a Robolectric activity and adds three text items, two of
 * which share id 7. It then taps item views with real touch events, before and after disabling
 * item 7. The shared list records each id the click listener receives, so its final contents show
 * both which items exist and which taps got through.
 */
package com.torviria.widget.toolbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The bar's menu rules: an item added again under its id replaces the old one, and a disabled item takes no tap. */
@RunWith(RobolectricTestRunner.class)
public class VToolbarMenuRulesTest {
    /**
     * Sends a down and an up at (1,1), ten milliseconds apart, so the view sees a short tap. The
     * idle then runs the click, which the platform posts to the main looper on the up event
     * instead of calling it at once.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void readdedItemReplacesAndDisabledItemTakesNoTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.magazine_title_bar_os12);
        VToolbar toolbar = activity.findViewById(R.id.title);
        List<Integer> taps = new ArrayList<>();
        toolbar.setMenuItemClickListener(item -> taps.add(item.getItemId()));
        toolbar.addMenuTextItem("Edit", 7);
        toolbar.addMenuTextItem("Done", 7);
        toolbar.addMenuTextItem("Skip", 8);
        ShadowLooper.idleMainLooper();
        assertEquals(2, toolbar.getVToolbarInternal().getMenu().size());
        assertEquals("Done", toolbar.getMenuItem(7).getTitle().toString());

        tap(toolbar.getMenuItemView(7));
        toolbar.getMenuItem(7).setEnabled(false);
        ShadowLooper.idleMainLooper();
        tap(toolbar.getMenuItemView(7));
        tap(toolbar.getMenuItemView(8));
        assertEquals(List.of(7, 8), taps);
    }
}
