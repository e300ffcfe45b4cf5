package com.quadedor.vv.ad.baselibrary.utils;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

/**
 * Plays a Lottie animation that the ad views fetch by url, through the served lottie library.
 */
public final class LottieLoaderUtils {
    private LottieLoaderUtils() {
    }

    /**
     * Loads the animation at url into view and starts it, repeating while loop is set; listener
     * hears the animation's start, end, cancel and repeats.
     */
    public static void loadLottieAnimation(Context context, LottieAnimationView view, String url, boolean loop,
                                           Animator.AnimatorListener listener) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        view.setAnimationFromUrl(url);
        view.setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
        if (listener != null) {
            view.addAnimatorListener(listener);
        }
        view.playAnimation();
    }
}
