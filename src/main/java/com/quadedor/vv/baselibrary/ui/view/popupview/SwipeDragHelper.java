package com.quadedor.vv.baselibrary.ui.view.popupview;

import android.content.Context;
import android.view.ViewConfiguration;

/**
 * Swipe-to-drag settings of a popup on ROM 15 or later: the distance a finger must move before a
 * swipe counts as a drag.
 */
public final class SwipeDragHelper {
    public final int touchSlop;

    public SwipeDragHelper(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
