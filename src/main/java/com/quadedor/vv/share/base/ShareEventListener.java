package com.quadedor.vv.share.base;

/**
 * Lifecycle hooks that do nothing by default, with both flags reporting false.
 */
public interface ShareEventListener {
    default boolean isEnabled() {
        return false;
    }

    default boolean isVisible() {
        return false;
    }

    default void onStart() {
    }

    default void onStop() {
    }
}
