/*
 * Checks that a pressable relative layout, with its press animation turned on and set to the
 * shadow type, has a background tint after a touch-down.
 */
package com.torviria.widget.button;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The pressable layout: with the shadow animation chosen, a press darkens its background. */
@RunWith(RobolectricTestRunner.class)
public class VAnimRelativeLayoutTest {
    @Test
    public void pressWithShadowAnimationTintsTheBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VAnimRelativeLayout layout = new VAnimRelativeLayout(activity);
        layout.setBackgroundColor(Color.WHITE);
        layout.setAnimEnable(true);
        layout.setAnimType(VAnimRelativeLayout.ANIM_SHADOW);
        activity.setContentView(layout);
        // Lets the attach and first layout run, so the view is in a window before it gets touch
        // input.
        ShadowLooper.idleMainLooper();

        long now = SystemClock.uptimeMillis();
        // Only a down event is sent and the touch is never released; 300 ms of looper time then
        // lets the press animation run before the tint is read.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertNotNull(layout.getBackgroundTintList());
    }
}
