/*
 * Animates a popup's backdrop by blending the target view's background color between
 * transparentColor and shadowColor with ArgbEvaluator over animationDuration. show and dismiss
 * each build a new ValueAnimator whose updates call setBackgroundColor on target. reset jumps
 * straight to the transparent end, and evaluateColor gives the same blend for a chosen fraction
 * without animating.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

public class FadeColorPopupAnimator extends PopupAnimator {

    public ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    public int transparentColor = Color.TRANSPARENT;
    /**
     * Both constructors parse it from the same fixed hex string, so every instance starts with the
     * same shadow color until it is reassigned.
     */
    public int shadowColor;

    public FadeColorPopupAnimator(View target) {
        super(target);
        shadowColor = Color.parseColor("#77000000");
    }

    /**
     * Leaves target null, so target must be assigned before show, dismiss or reset is called.
     */
    public FadeColorPopupAnimator() {
        shadowColor = Color.parseColor("#77000000");
    }

    @Override
    public void show() {
        // show runs from transparentColor to shadowColor; dismiss runs the reverse.
        ValueAnimator animator = ValueAnimator.ofObject(colorEvaluator, transparentColor, shadowColor);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.setBackgroundColor((int) animation.getAnimatedValue());
            }
        });
        animator.setDuration(animationDuration).start();
    }

    @Override
    public void dismiss() {
        ValueAnimator animator = ValueAnimator.ofObject(colorEvaluator, shadowColor, transparentColor);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.setBackgroundColor((int) animation.getAnimatedValue());
            }
        });
        animator.setDuration(animationDuration).start();
    }

    @Override
    public void reset() {
        target.setBackgroundColor(transparentColor);
    }

    /**
     * Fraction 0 returns transparentColor and 1 returns shadowColor, with each ARGB channel
     * interpolated in between along show's path.
     */
    public int evaluateColor(float fraction) {
        return (int) colorEvaluator.evaluate(fraction, transparentColor, shadowColor);
    }
}
