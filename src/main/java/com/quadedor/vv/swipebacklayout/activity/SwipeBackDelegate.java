/*
 * Lets callers check and toggle whether swipe-back is allowed.
 */
package com.quadedor.vv.swipebacklayout.activity;

/**
 * 侧滑返回的代理接口
 */
public interface SwipeBackDelegate {
    boolean canSwipeBack();

    void setSwipeBackEnabled(boolean enabled);
}
