package com.quadedor.vv.online.widget;

import android.animation.Animator;

/**
 * Its only job is to clear animating at the end of the bounce, so nested scrolls are accepted
 * again.
 */
final class ResetAnimatorListener implements Animator.AnimatorListener {
    final UgcUploaderAppBarLayoutBehavior behavior;

    /**
     * Instantiates a new Reset animator listener.
     *
     * @param behavior the UgcUploaderAppbarLayoutBehavior.this
     */
    ResetAnimatorListener(UgcUploaderAppBarLayoutBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Do nothing
    }

    /**
     * on animation end
     *
     * @param animator The animation which reached its end.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        behavior.animating = false;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Do nothing
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        // Do nothing
    }
}
