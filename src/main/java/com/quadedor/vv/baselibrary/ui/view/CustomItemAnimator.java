/*
 * Item animator that fades a newly added row's view to full opacity with a fast-out-slow-in curve,
 * using the tracking lists and dispatch calls of BaseItemAnimator. Each holder stays in
 * mAddAnimations from the start of its fade until it ends, and then dispatchFinishedWhenDone can
 * report that every animation is done.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自定义{@link androidx.recyclerview.widget.RecyclerView.ItemAnimator}，目前只支持加动效
 *
 */
public class CustomItemAnimator extends BaseItemAnimator {


    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animator = view.animate();
        // The holder is recorded before the animation starts, so a check for running animations
        // counts it at once.
        mAddAnimations.add(holder);

        animator.alpha(1).setDuration(getAddDuration()).setInterpolator(new FastOutSlowInInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                // A cancelled fade still leaves the row fully visible; the end callback, which
                // runs after a cancel as well, does the cleanup.
                view.setAlpha(1);
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // Clears the listener so that a later animation on the same view does not report
                // to this holder again.
                animator.setListener(null);
                dispatchAddFinished(holder);
                mAddAnimations.remove(holder);
                dispatchFinishedWhenDone();
            }
        }).start();
    }

}
