/*
 * Touch check whose defaults refuse every touch; canHandleTouch ignores the coordinates and defers
 * to canHandle.
 */
package com.quadedor.vv.online.listener;

public interface TouchFilter {
    default boolean canHandle() {
        return false;
    }
    default boolean canHandleTouch(float rawX, float rawY) {
        return canHandle();
    }
}
