package com.vivo.v5.common.view;

import android.view.View;

/**
 * Moves a child view inside its parent by an offset, as a drag does.
 */
public final class ViewOffsetHelper {

    private ViewOffsetHelper() {
    }

    public static void offsetLeftAndRight(View view, int offset) {
        if (offset != 0) {
            view.offsetLeftAndRight(offset);
        }
    }

    public static void offsetTopAndBottom(View view, int offset) {
        if (offset != 0) {
            view.offsetTopAndBottom(offset);
        }
    }
}
