/*
 * Forwards every ACTION_DOWN on the comment icon to the controller's callback.onTouchDown with no
 * clear-screen check. It returns false, so the view's click listener still receives the gesture.
 */
package com.quadedor.vv.small.detail.detailpage.view.bottomarea;

import android.view.MotionEvent;
import android.view.View;

final class TouchDownListener implements View.OnTouchListener {
    final BottomAreaController controller;

    TouchDownListener(BottomAreaController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            BottomAreaCallback callback = this.controller.callback;
            callback.onTouchDown();
        }
        return false;
    }
}
