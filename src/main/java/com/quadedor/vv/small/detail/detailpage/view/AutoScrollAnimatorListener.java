/*
 * Animator listener for the auto-scroll hint's fade-in. Only the end callback does anything: it
 * sets the hint layout to fully opaque at its resting offset. Start, cancel and repeat are empty.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.animation.Animator;

import com.quadedor.vv.baselibrary.utils.ViewUtils2;

final class AutoScrollAnimatorListener implements Animator.AnimatorListener {

    final DetailPageDelegate detail;

    AutoScrollAnimatorListener(DetailPageDelegate detail) {
        this.detail = detail;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The layout is read from the delegate when the animation ends, and it is still null if
        // the hint was never inflated.
        if (detail.autoScrollLayout == null) {
            return;
        }
        ViewUtils2.setAlphaValue(detail.autoScrollLayout, 1.0f);
        detail.autoScrollLayout.setTranslationY(0.0f);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }


}
