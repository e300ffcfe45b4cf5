/*
 * Update listener for the other scale animator in showCover: on each frame the animated value
 * becomes coverLayout's vertical scale. coverLayout must already be assigned, which showCover does
 * before starting.
 */
package com.quadedor.vv.swipebacklayout.activity;

import android.animation.ValueAnimator;

final class ScaleYUpdater implements ValueAnimator.AnimatorUpdateListener {

    final CoverTransition coverTransition;

    ScaleYUpdater(CoverTransition coverTransition) {

        this.coverTransition = coverTransition;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        // 获取动画当前的缩放值
        float scale = (float) it.getAnimatedValue();
        // 将 this.coverTransition.coverLayout 的 ScaleY 属性设置为 scale
        coverTransition.coverLayout.setScaleY(scale);
    }
}
