package com.quadedor.vv.player;

import android.view.MotionEvent;

/**
 * Callbacks a gesture handler uses to forward touches and drive the progress bar.
 */
public interface GestureCallback {

    // touch event
    boolean onTouchEvent(MotionEvent event);

    // callback progress bar status
    boolean isDragging();

    // set progress position
    void setProgressPosition(int progressPosition);

    // set progress fraction
    void setProgressFraction(float progressFraction);

    // on gesture start
    void onGestureStart();

    // on gesture end
    void onGestureEnd();
}
