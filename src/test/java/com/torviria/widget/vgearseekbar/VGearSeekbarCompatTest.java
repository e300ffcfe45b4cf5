package com.torviria.widget.vgearseekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.vivo.preview_module.pager.view.webview.text.FontSettingsMenuController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The web page's text-size menu (FontSettingsMenuController): dragging its gear seek bar moves the progress and the page is told the level. */
@RunWith(RobolectricTestRunner.class)
public class VGearSeekbarCompatTest {
    private static VGearSeekbarCompat find(View view) {
        if (view instanceof VGearSeekbarCompat) {
            return (VGearSeekbarCompat) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VGearSeekbarCompat found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragMovesTheProgressAndTellsThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        List<Integer> levels = new ArrayList<>();
        FontSettingsMenuController menu = new FontSettingsMenuController(page, levels::add);
        menu.show();
        ShadowLooper.idleMainLooper();

        VGearSeekbarCompat gear = find(page);
        ProgressBar bar = gear.getProgressBar();
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.1f);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.5f);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.9f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * 0.9f);

        // The progress follows the finger (0 to 10000); the page is told the bar's tick level on each move. On this
        // machine the bar is the platform SeekBar, which has no tick level (the maker's ROM adds it), so that level is 0.
        assertTrue(bar.getProgress() > 8000 && bar.getProgress() <= 9000);
        assertEquals(3, levels.size());
        assertEquals(gear.getCurrentTickLevel(), (int) levels.get(2));
    }
}
