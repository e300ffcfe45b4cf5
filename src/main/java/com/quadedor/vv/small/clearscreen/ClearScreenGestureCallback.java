/*
 * Set on LongClickHelper by ClearScreenHelper: isInterceptEnabled reports whether clear-screen
 * mode is on, and onGestureEvent receives the touch events.
 */
package com.quadedor.vv.small.clearscreen;

import android.view.MotionEvent;

public interface ClearScreenGestureCallback {
    boolean isInterceptEnabled();
    void onGestureEvent(final MotionEvent event);
}
