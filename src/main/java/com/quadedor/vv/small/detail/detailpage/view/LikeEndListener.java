/*
 * Finishes the network icon path: when the Lottie overlay ends, it is removed from its parent, the
 * like icon is made visible with a drawable id, and every listener is cleared from the overlay.
 */
package com.quadedor.vv.small.detail.detailpage.view;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quadedor.vv.baselibrary.view.UgcCustomLottieAnimationView;

final class LikeEndListener  extends com.quadedor.vv.baselibrary.ui.view.animtor.SimpleAnimatorListener {
    final ViewGroup parentLayout; final UgcCustomLottieAnimationView lottieAnimation;
    final ImageView imageView;final boolean selectedId;
    final int selectedId1;
    final int normalId;
    LikeEndListener(ViewGroup parentLayout, UgcCustomLottieAnimationView lottieAnimation, ImageView imageView, int selectedId, int normalId) {
        this.parentLayout = parentLayout;
        this.lottieAnimation = lottieAnimation;
        this.imageView = imageView;
        // The flag is set to true whatever the caller passes, so the end handler always shows
        // selectedId1. playLikeIconAnimationFromNetwork passes normalId for it.
        this.selectedId = true;
        this.selectedId1 = selectedId;
        this.normalId = normalId;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        parentLayout.removeView(lottieAnimation);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(selectedId ? selectedId1 : normalId);
        lottieAnimation.removeAllAnimatorListeners();
    }
}
