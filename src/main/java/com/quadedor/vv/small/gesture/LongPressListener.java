/*
 * Adapts GestureDetector callbacks for LongClickHelper: only a long press is acted on, and its
 * event goes straight to handleLongPress.
 */
package com.quadedor.vv.small.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class LongPressListener extends GestureDetector.SimpleOnGestureListener {
    final LongClickHelper helper;

    LongPressListener(LongClickHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        helper.handleLongPress(e);
    }
}
