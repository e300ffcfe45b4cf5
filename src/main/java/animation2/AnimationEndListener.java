/*
 * Reduces Animator.AnimatorListener to one required callback, onAnimationEnd, by giving the start,
 * cancel and repeat callbacks empty default bodies.
 */
package animation2;

import android.animation.Animator;

public interface AnimationEndListener extends Animator.AnimatorListener {

    void onAnimationEnd(Animator animation);

    @Override
    default void onAnimationCancel(Animator animation) {

    }

    @Override
    default void onAnimationRepeat(Animator animation) {

    }

    @Override
    default void onAnimationStart(Animator animation) {
    }

}
