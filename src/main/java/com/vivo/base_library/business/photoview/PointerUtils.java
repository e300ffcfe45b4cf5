package com.vivo.base_library.business.photoview;

import android.view.MotionEvent;

/**
 * Reads the index of the pointer that a pointer-down or pointer-up action concerns.
 */
public final class PointerUtils {
    private PointerUtils() {
    }

    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
