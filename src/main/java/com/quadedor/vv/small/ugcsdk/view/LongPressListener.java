/*
 * Starts a speed-up on a long press when the view has a callback whose canStartSpeedUp allows it,
 * marking the view so its dispatchTouchEvent later ends it.
 */
package com.quadedor.vv.small.ugcsdk.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quadedor.vv.baselibrary.log.VideoLog;

final class LongPressListener extends GestureDetector.SimpleOnGestureListener {
    final FullScreenLongClickControlView view;

    LongPressListener(final FullScreenLongClickControlView view) {
        this.view = view;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        if (null == view.controlListener) {
            return;
        }

        if (!view.controlListener.canStartSpeedUp()) {
            return;
        }

        // The flag is set before onLongClickStart so the following release is routed to
        // onSpeedUpCancel.
        view.isSpeedingUp = true;
        VideoLog.info("FullScreenLongClickControlView", "enter speed up");

        view.controlListener.onLongClickStart();
    }
}
