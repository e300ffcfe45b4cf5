/*
 * Returns a view's position on screen as a new two-element array {x, y}, or {0, 0} when the view
 * is null.
 */
package com.vivo.base_library.utils;

import android.view.View;

public abstract class LocationUtils {
    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        if (view == null) {
            location[0] = 0;
            location[1] = 0;
        } else {
            view.getLocationOnScreen(location);
        }
        return location;
    }
}
