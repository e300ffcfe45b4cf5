/*
 * Starts an AnimatorSet or a MotionLayout transition and catches any exception the start throws,
 * logging it through VideoLog instead of passing it on. A null target is ignored, so callers need
 * not check for null or for framework errors.
 */
package com.quadedor.vv.baselibrary.utils;

import android.animation.AnimatorSet;
import android.view.animation.PathInterpolator;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.quadedor.vv.baselibrary.log.VideoLog;

public abstract class AnimationUtils2 {

    private static PathInterpolator easeInOutInterpolator = new PathInterpolator(0.33f, 0.00f, 0.67f, 1.00f);

    public static void startAnimatorSet(AnimatorSet set) {
        if (set == null) {
            return;
        }
        try {
            set.start();
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }

    /**
     * Start MotionLayout transition safely
     */
    public static void startTransition(MotionLayout motionLayout, int id) {
        if (motionLayout == null) {
            return;
        }
        try {
            // The transition must be selected before transitionToEnd, which plays whichever
            // transition is current.
            motionLayout.setTransition(id);
            motionLayout.transitionToEnd();
        } catch (Exception e) {
            VideoLog.printStackTrace(e);
        }
    }
}
