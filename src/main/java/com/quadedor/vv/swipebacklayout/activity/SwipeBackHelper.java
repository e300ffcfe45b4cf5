/*
 * Holds an activity and a swipe-back layout field; the constructor leaves the layout null.
 */
package com.quadedor.vv.swipebacklayout.activity;

import android.app.Activity;

/**
 * 持有Activity及其侧滑返回布局。
 */
public final class SwipeBackHelper {
    Activity activity;
    SwipeBackLayout swipeBackLayout;

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }
}
