/*
 * Applies one frame of the stretch spring-back. The animated value is the over-scroll view's
 * scale, falling from the drag scale to 1. The animator's fraction moves the app bar bottom from
 * behavior.expandedBottom to behavior.appBarHeight, and the middle view moves with it at its
 * recorded height.
 */
package com.quadedor.vv.online.widget;

import android.animation.ValueAnimator;

import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

final class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final UgcUploaderAppBarLayoutBehavior behavior;

    final AppBarLayout appBarLayout;

    /**
     * Instantiates a new Expand update listener.
     *
     * @param behavior the UgcUploaderAppbarLayoutBehavior.this
     * @param abl      the AppbarLayout
     */
    ExpandUpdateListener(UgcUploaderAppBarLayoutBehavior behavior, AppBarLayout abl) {
        this.behavior = behavior;
        this.appBarLayout = abl;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        // 缩放
        ViewCompat.setScaleX(behavior.overScrollView, value);
        ViewCompat.setScaleY(behavior.overScrollView, value);

        if (appBarLayout != null) {

            // Example: expandedBottom 900, appBarHeight 600 and fraction 0.5 give a bottom of 900
            // - 300 * 0.5 = 750.
            appBarLayout.setBottom((int) (behavior.expandedBottom
                - (behavior.expandedBottom - behavior.appBarHeight) * valueAnimator.getAnimatedFraction()));
        }
        if (behavior.middleView != null) {
            behavior.middleView.setTop((int) (behavior.expandedBottom
                - (behavior.expandedBottom - behavior.appBarHeight) * valueAnimator.getAnimatedFraction()
                - behavior.middleHeight));
            behavior.middleView.setBottom((int) (behavior.expandedBottom
                - (behavior.expandedBottom - behavior.appBarHeight) * valueAnimator.getAnimatedFraction()));
        }
        if (null != behavior.scaleListener) {
            // This is the same mapping as during the drag: a scale of 1.15 gives 0.15 / 0.3 = 0.5,
            // and 1.3 or more gives 1.
            float progress = Math.min((value - 1) / .3f, 1f);
            behavior.scaleListener.onScaleProgress(progress);
        }
    }
}
