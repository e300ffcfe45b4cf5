package com.quadedor.vv.baselibrary.ui.listener;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets one click through per interval and hands it to onSingleClick. */
public abstract class BaseClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500L;

    /** The shortest time between two clicks that both get through, in ms. */
    public long minClickInterval = MIN_CLICK_INTERVAL;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < minClickInterval) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    public void onSingleClick(View v) {
    }
}
