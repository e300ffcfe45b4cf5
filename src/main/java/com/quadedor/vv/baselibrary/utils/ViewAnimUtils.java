package com.quadedor.vv.baselibrary.utils;

import android.view.View;

/**
 * Stops what a view is animating (the detail page's share and comment icons when they are tapped):
 * its property animation and any view animation it runs.
 */
public final class ViewAnimUtils {

    private ViewAnimUtils() {
    }

    public static void stopAnimation(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.clearAnimation();
    }
}
