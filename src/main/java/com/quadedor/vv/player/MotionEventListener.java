/*
 * Callback through which a component receives raw MotionEvent touch events.
 */
package com.quadedor.vv.player;

import android.view.MotionEvent;

public interface MotionEventListener {
    void onTouchEvent(MotionEvent motionEvent);
}
