/*
 * Restores the like icon when a Lottie overlay finishes. On animation end it removes the overlay
 * from its parent, shows the icon again, sets the icon's drawable and clears all of the overlay's
 * listeners.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.baselibrary.utils.ViewUtils2;

final class CancelLikeEndListener extends com.quadedor.vv.baselibrary.ui.view.animtor.SimpleAnimatorListener {
    final  ViewGroup parentLayout; final LottieAnimationView lottieAnimation;
    final  ImageView imageView;final  boolean selectedId;
    final int selectedId1;final int normalId;

    CancelLikeEndListener(ViewGroup parentLayout, LottieAnimationView lottieAnimation, ImageView imageView, int selectedId, int normalId) {
        this.parentLayout = parentLayout;
        this.lottieAnimation = lottieAnimation;
        this.imageView = imageView;
        // The flag is always true, so onAnimationEnd always applies selectedId1 (the third int
        // argument) and never normalId. The unlike path passes normalId in both int slots, so the
        // icon ends on the normal drawable.
        this.selectedId = true;
        this.selectedId1 = selectedId;
        this.normalId = normalId;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        parentLayout.removeView(lottieAnimation);
        ViewUtils2.setViewVisibility(imageView, View.VISIBLE);
        imageView.setImageResource(selectedId ? selectedId1 : normalId);
        lottieAnimation.removeAllAnimatorListeners();
    }
}
