package com.quadedor.vv.baselibrary.utils;

import android.view.View;
import android.view.animation.ScaleAnimation;

import com.quadedor.vv.baselibrary.animation.ScaleInterpolator;

/** View animations the module's popups play. */
public final class AnimUtils {

    private AnimUtils() {
    }

    /**
     * Grows the view from {@code fromScale} to full size around the pivot (pixels in the view),
     * with the springy {@link ScaleInterpolator}.
     */
    public static void scaleView(View view, float fromScale, long duration, float pivotX, float pivotY) {
        if (view == null) {
            return;
        }
        ScaleAnimation animation = new ScaleAnimation(fromScale, 1.0f, fromScale, 1.0f, pivotX, pivotY);
        animation.setInterpolator(new ScaleInterpolator());
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
