/*
 * Update listener for one of showCover's scale animators: on each frame it reads the animated
 * value and applies it as coverLayout's horizontal scale.
 */
package com.quadedor.vv.swipebacklayout.activity;

import android.animation.ValueAnimator;

final class ScaleXUpdater implements ValueAnimator.AnimatorUpdateListener {

   final CoverTransition coverTransition;

   ScaleXUpdater(CoverTransition coverTransition) {
       this.coverTransition = coverTransition;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator it) {
       CoverTransition coverViewer = this.coverTransition;
       Object value = it.getAnimatedValue();
       // ofFloat animators yield Float values, so this cast unboxes the value without failing.
       float scale = (float) value;
       coverViewer.coverLayout.setScaleX(scale);
   }
}
