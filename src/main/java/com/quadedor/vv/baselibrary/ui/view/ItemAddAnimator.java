/*
 * Animates a RecyclerView item being added by fading its view to full opacity. It reports start
 * and finish through the base item animator's dispatch methods and keeps the holder in
 * addAnimations while the fade runs.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item添加动画
 */
public final class ItemAddAnimator extends BaseItemAnimator {
    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        final ViewPropertyAnimator animation = view.animate();
        addAnimations.add(holder);
        // 透明渐变
        animation.alpha(1).setDuration(getAddDuration())
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        dispatchAddStarting(holder);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // A cancelled fade still leaves the item fully opaque instead of stuck
                        // part-way.
                        view.setAlpha(1);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The listener is cleared because the view's ViewPropertyAnimator is
                        // reused for later animations, which would otherwise fire this callback
                        // again.
                        animation.setListener(null);
                        dispatchAddFinished(holder);
                        addAnimations.remove(holder);
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }
}
