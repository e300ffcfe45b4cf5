/*
 * Drops any click that comes within 300 ms of the last accepted click and passes the rest to
 * onThrottledClick, which subclasses implement.
 */
package com.vivo.adsdk.ads.view;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    // 点击间隔
    private long throttleInterval = 300L;
    // 上次点击时间
    private long lastClickTime = 0L;

    public abstract void onThrottledClick(View view);

    @Override
    public void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        // lastClickTime is updated only when a click is accepted. With taps every 200 ms starting
        // at 0, the clicks at 0 and 400 pass, and the click at 200 gives a gap of 200, which is
        // not over 300.
        if (currentTimeMillis - lastClickTime > throttleInterval) {
            onThrottledClick(view);
            lastClickTime = currentTimeMillis;
        }
    }
}
