package com.quadedor.vv.baselibrary.utils;

import android.view.View;

/**
 * Click and visibility helpers for a header button made of a touch area with an icon inside.
 */
public final class ClickUtils {
    private ClickUtils() {
    }

    /** One listener for the touch area and its icon (the icon would otherwise take its own taps). */
    public static void setClickListener(View area, View icon, View.OnClickListener listener) {
        if (area != null) {
            area.setOnClickListener(listener);
        }
        if (icon != null) {
            icon.setOnClickListener(listener);
        }
    }

    /** Sets the visibility of a view that may not be there. */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
