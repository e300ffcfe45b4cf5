package com.vivo.adsdk.common.animation;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

/**
 * Forwards animation updates to a delegate unless updates are paused.
 */
public class GatedAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private ValueAnimator.AnimatorUpdateListener delegate;

    // True while updates are not forwarded to the delegate
    private boolean paused = false;

    /**
     * A null delegate is accepted; updates are then dropped silently instead of throwing.
     */
    public GatedAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener delegate) {
        this.delegate = delegate;
    }

    public void setPaused(boolean isPaused) {
        this.paused = isPaused;
    }

    /**
     * A paused gate drops each frame rather than queuing it, so after resuming the delegate only
     * sees frames that arrive from then on.
     */
    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        if (paused) {
            return;
        }

        if (this.delegate != null) {
            this.delegate.onAnimationUpdate(valueAnimator);
        }
    }
}
