/*
 * Animation listener that, when an animation ends, sets the view's alpha property to the fixed end
 * value of 1 so the view is left fully opaque.
 */
package com.quadedor.vv.baselibrary.utils;

import android.view.View;
import android.view.animation.Animation;

final class FadeInEndListener implements Animation.AnimationListener {
    FadeInEndListener(View view) {
        this.view = view;
        this.endAlpha = 1.f;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setAlpha(endAlpha);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    final View view;
    final float endAlpha;
}
