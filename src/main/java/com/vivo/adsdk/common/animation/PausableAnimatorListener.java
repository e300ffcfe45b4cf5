package com.vivo.adsdk.common.animation;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener adapter with a pause hook that does nothing by default.
 */
public class PausableAnimatorListener extends AnimatorListenerAdapter {
    /**
     * Does nothing by default, so subclasses only override it when they have running work to hold
     * back while paused.
     */
    public void setPaused(boolean paused) {
    }
}
