/*
 * Update listener for showCover's vertical animator: each frame sets coverLayout's Y, its top plus
 * translation, moving it toward imageBean.top.
 */
package com.quadedor.vv.swipebacklayout.activity;

import android.animation.ValueAnimator;

final class TranslationYUpdater implements ValueAnimator.AnimatorUpdateListener {

   final CoverTransition coverTransition;

   TranslationYUpdater(CoverTransition coverTransition) {
       this.coverTransition = coverTransition;
   }

   // 当动画更新时，调用此方法
   @Override
   public final void onAnimationUpdate(ValueAnimator it) {
       Object value = it.getAnimatedValue();
       coverTransition.coverLayout.setY((float) value);

   }
}
