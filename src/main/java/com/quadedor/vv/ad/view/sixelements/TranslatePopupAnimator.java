/*
 * Slides a popup's target in from, and back out to, the parent edge chosen by popupAnimation.
 * reset must run first, after layout: it records the current translation as the resting place,
 * then moves the view off-screen. show animates back to the saved values and dismiss animates out
 * to a recomputed off-screen offset, both with FastOutSlowInInterpolator.
 */
package com.quadedor.vv.ad.view.sixelements;

import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class TranslatePopupAnimator extends PopupAnimator {

    private float savedTranslationX = 0, savedTranslationY = 0;

    public TranslatePopupAnimator(View target, Status.PopupAnimation popupAnimation) {
        super(target, popupAnimation);
    }

    /**
     * Sets an absolute off-screen translation. For example, TranslateFromRight with parent width
     * 1080 and left 100 gives translationX 980, so the left edge lands on the parent's right edge.
     * Other values change nothing.
     */
    private void setInitialTranslation() {
        switch (popupAnimation) {
            case TranslateFromLeft:
                target.setTranslationX(-target.getRight());
                break;
            case TranslateFromTop:
                target.setTranslationY(-target.getBottom());
                break;
            case TranslateFromRight:
                target.setTranslationX(((View) target.getParent()).getMeasuredWidth() - target.getLeft());
                break;
            case TranslateFromBottom:
                target.setTranslationY(((View) target.getParent()).getMeasuredHeight() - target.getTop());
                break;
        }
    }

    @Override
    public void show() {
        // Without a prior reset both saved values are 0.
        target.animate().translationX(savedTranslationX).translationY(savedTranslationY)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(animationDuration).start();
    }

    @Override
    public void dismiss() {
        // setInitialTranslation moves the view, so the current translation is saved first and
        // restored after the target is read, so the animation starts where the view is.
        float fromX = target.getTranslationX(), fromY = target.getTranslationY();
        setInitialTranslation();
        float toX = target.getTranslationX(), toY = target.getTranslationY();
        target.setTranslationX(fromX);
        target.setTranslationY(fromY);
        target.animate().translationX(toX).translationY(toY)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(animationDuration).start();
    }

    @Override
    public void reset() {
        // Stores the resting place; show animates back to it and dismiss out to the edge.
        savedTranslationX = target.getTranslationX();
        savedTranslationY = target.getTranslationY();
        setInitialTranslation();
    }
}
