/*
 * Loads a title bar layout, adds an edit menu item whose click turns on edit mode, and sets up the
 * edit row's centre title and two buttons beforehand; it then checks the row stays hidden until
 * edit mode, the menu item swaps the title for the row, a disabled left button ignores taps, and
 * cancel brings the title back.
 */
package com.torviria.widget.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/**
 * The edit row as the local-wallpaper page uses it: set up before edit mode it stays hidden; the bar's "edit" item
 * swaps the title and menu for the row; a disabled button takes no tap; "cancel" brings the bar back.
 */
@RunWith(RobolectricTestRunner.class)
public class VToolbarEditModeTest {
    /**
     * Sends a real down and up pair through dispatchTouchEvent rather than performClick, so a
     * disabled view's refusal of touch clicks is exercised; both events are recycled after use.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // The idle lets the click posted at the up event run before the caller checks its effect.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void editItemSwapsTheBarForTheEditRowAndCancelSwapsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.magazine_title_bar_os12);
        VToolbar toolbar = activity.findViewById(R.id.title);
        List<String> taps = new ArrayList<>();
        toolbar.setTitle("Local wallpapers");
        toolbar.addMenuTextItem("Edit", 1);
        toolbar.setMenuItemClickListener(item -> {
            toolbar.setEditMode(true, true);
            return true;
        });
        toolbar.setCenterTitleText("2 selected");
        toolbar.setLeftButtonText("Select all");
        toolbar.setLeftButtonClickListener(v -> taps.add("all"));
        toolbar.setRightButtonText("Cancel");
        toolbar.setRightButtonClickListener(v -> toolbar.setEditMode(false, true));
        ShadowLooper.idleMainLooper();
        // Setting the edit row's texts and listeners before edit mode must not reveal it: the
        // title shows and the right button does not.
        assertTrue(toolbar.getTitleTextView().isShown());
        assertFalse(toolbar.getRightButton().isShown());

        toolbar.getMenuItemView(1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(toolbar.getTitleTextView().isShown());
        assertTrue(toolbar.getRightButton().isShown());
        assertEquals("Select all", toolbar.getLeftButton().getText().toString());

        // The first tap records all; after disabling, the second tap must add nothing, so the list
        // holds a single entry.
        tap(toolbar.getLeftButton());
        toolbar.setLeftButtonEnable(false);
        tap(toolbar.getLeftButton());
        assertEquals(List.of("all"), taps);

        // Cancel's listener calls setEditMode(false, true), which should show the title again and
        // hide the edit row's buttons.
        tap(toolbar.getRightButton());
        assertTrue(toolbar.getTitleTextView().isShown());
        assertFalse(toolbar.getLeftButton().isShown());
    }
}
