/*
 * Touch listener for the icon area: on a finger-down it asks the host's player controller whether
 * it is playing, and it always returns false, so the touch is never consumed.
 */
package com.quadedor.vv.small.detail.detailpage.view.iconarea;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸事件
 */
public final class ActionDownTouchListener implements View.OnTouchListener {

    final IconAreaController area;

    public ActionDownTouchListener(IconAreaController area) {
        this.area = area;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            area.detailPageHost.getPlayerController().isPlaying();
        }
        return false;
    }
}
