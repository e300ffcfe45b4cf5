package com.quadedor.vv.baselibrary.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.quadedor.vv.baselibrary.animation.ScaleInterpolator;

/**
 * 视图动画工具类
 */
public abstract class ViewAnimationUtils {
    public ViewAnimationUtils() {
    }

    public static void playScaleAnimation(View view, float pivotPercentX, float pivotPercentY) {
        if(view == null) {
            return;
        }

        // Grows from half size to full size; the pivot arguments are fractions of the view's own
        // size.
        ScaleAnimation animation = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F, Animation.RELATIVE_TO_SELF, pivotPercentX, Animation.RELATIVE_TO_SELF, pivotPercentY);
        ScaleInterpolator interpolator = new ScaleInterpolator();
        animation.setInterpolator(interpolator);
        animation.setDuration(1000L);
        view.startAnimation(animation);
    }
}
