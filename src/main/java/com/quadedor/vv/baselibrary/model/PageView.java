package com.quadedor.vv.baselibrary.model;

/**
 * A screen that a loader reports to: it leaves its loading state, and it tells whether it can still
 * take a result.
 */
public interface PageView {
    void hideLoading();

    boolean isActive();
}
