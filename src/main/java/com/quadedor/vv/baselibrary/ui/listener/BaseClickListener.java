package com.quadedor.vv.baselibrary.ui.listener;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets one click through per interval and hands it to onSingleClick. */
public abstract class BaseClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 500L;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    public void onSingleClick(View v) {
    }
}
