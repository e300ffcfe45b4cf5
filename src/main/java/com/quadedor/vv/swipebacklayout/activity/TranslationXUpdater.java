/*
 * Update listener for showCover's horizontal animator. Each frame it sets coverLayout's X, its
 * left edge plus translation, to the animated value, moving it from its start toward
 * imageBean.left.
 */
package com.quadedor.vv.swipebacklayout.activity;

import android.animation.ValueAnimator;

final class TranslationXUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CoverTransition coverTransition;

    TranslationXUpdater(CoverTransition coverTransition) {
       this.coverTransition = coverTransition;
    }

    // 当动画更新时，调用此方法
    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
       // 获取this.coverTransition实例的coverLayout属性
       // 设置coverLayout的X坐标值
       this.coverTransition.coverLayout.setX((float) it.getAnimatedValue());

    }
}
