/*
 * Static helpers that start one-shot animations on a view: a scale-and-alpha entry, alpha fades
 * and background color changes. Color methods turn resource ids into ARGB ints through the global
 * context, then let a private updater set each frame as the background. Each call builds and
 * starts a fresh animator and keeps no reference, so a second call on the same view runs alongside
 * the first.
 */
package com.quadedor.vv.baselibrary.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.dragbacklayout.BezierInterpolator;

/**
 * 功能描述: 动画工具类
 *
 */
public abstract class AnimationUtil {

    /**
     * Grows the view from 92% to full size while alpha rises from 0.4 to 1. The set's duration and
     * interpolator apply to all three children, so they move in step.
     */
    public static void playEnterAnimation(View view) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.92f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.92f, 1f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.4f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
        animatorSet.setDuration(250);
        animatorSet.setInterpolator(new BezierInterpolator(0.25f, 0.45f, 0.3f));
        animatorSet.start();
    }

    /**
     * Both arguments are color resource ids, resolved to ARGB ints before animating over 350 ms.
     */
    public static void animateBackgroundColor(final View holder, @ColorRes int startColor, @ColorRes int endColor) {
        final int animStartColor = ContextCompat.getColor(GlobalContext.get(), startColor);
        final int animEndColor = ContextCompat.getColor(GlobalContext.get(), endColor);

        ValueAnimator colorAnimation = ValueAnimator.ofInt(animStartColor, animEndColor);
        colorAnimation.addUpdateListener(animator -> updateViewColor(holder, animator));
        // Without the ARGB evaluator the packed ints would be interpolated as plain numbers,
        // giving unrelated in-between colors. With it, each channel blends separately.
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.setInterpolator(new BezierInterpolator(0.25f, 0.1f, 0.25f));
        colorAnimation.setDuration(350);
        colorAnimation.start();
    }

    /**
     * Animates from startColor to midColor over 500 ms, then sets endColor. The parameters arrive
     * in the order end, mid, start.
     */
    public static void animateBackgroundFlash(final View view, @ColorRes int endColor, @ColorRes int midColor, @ColorRes int startColor) {
        final int animMidColor = ContextCompat.getColor(GlobalContext.get(), midColor);
        final int animStartColor = ContextCompat.getColor(GlobalContext.get(), startColor);
        final int animEndColor = ContextCompat.getColor(GlobalContext.get(), endColor);
        final int[] colorArray = new int[]{animStartColor, animMidColor};

        ValueAnimator colorAnimation = ValueAnimator.ofInt(colorArray);
        colorAnimation.addUpdateListener(animator -> updateBackgroundColor(view, animator));
        // Both callbacks set endColor, so a cancelled animation still leaves the final color on
        // the view.
        colorAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setBackgroundColor(animEndColor);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.setBackgroundColor(animEndColor);
            }
        });

        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.setInterpolator(new BezierInterpolator(0.f, 0.f, 0.58f));
        colorAnimation.setDuration(500);
        colorAnimation.start();
    }

    public static void animateBackgroundSwap(final View holder, @ColorRes int startColor, @ColorRes int endColor) {
        final int animStartColor = ContextCompat.getColor(GlobalContext.get(), startColor);
        final int animEndColor = ContextCompat.getColor(GlobalContext.get(), endColor);
        // The array runs from the endColor resource to the startColor resource, and nothing is set
        // after the animation ends.
        final int[] colorArray = new int[]{animEndColor, animStartColor};

        ValueAnimator colorAnimation = ValueAnimator.ofInt(colorArray);
        colorAnimation.addUpdateListener(animator -> updateColorBackground(holder, animator));
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.setInterpolator(new BezierInterpolator(0.f, 0.f, 0.58f));
        colorAnimation.setDuration(500);
        colorAnimation.start();
    }

    /**
     * All three private updaters do the same thing: read the current evaluated int and set it as
     * the background color.
     */
    private static void updateColorBackground(View view, ValueAnimator mAnimator) {
        int color = (Integer) mAnimator.getAnimatedValue();
        view.setBackgroundColor(color);
    }

    private static void updateViewColor(View holder, ValueAnimator mAnimator) {
        int color = (Integer) mAnimator.getAnimatedValue();
        holder.setBackgroundColor(color);
    }

    private static void updateBackgroundColor(View view, ValueAnimator mAnimator) {
        int color = (Integer) mAnimator.getAnimatedValue();
        view.setBackgroundColor(color);
    }

    /**
     * Starts at alpha 0.4, not 0, so the view shows at 40% opacity on the first frame.
     */
    public static void fadeInView(View view) {
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0.4f, 1f);
        fadeInAnim.setInterpolator(new BezierInterpolator(0.25f, 0.1f, 0.25f));
        fadeInAnim.setDuration(300);
        fadeInAnim.start();
    }

    /**
     * Starts at 0.1 rather than the view's current alpha, so an opaque view drops to 0.1 at once
     * and then reaches 0.
     */
    public static void fadeOutView(View view) {
        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0.1f, 0.f);
        fadeOutAnim.setInterpolator(new BezierInterpolator(0.f, 0.f, 0.58f));
        fadeOutAnim.setDuration(350);
        fadeOutAnim.start();
    }

    /**
     * Partial fades only move alpha between 0 and 0.2.
     */
    public static void fadeInPartial(View view) {
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 0.2f);
        fadeInAnim.setInterpolator(new BezierInterpolator(0.25f, 0.45f, 0.3f));
        fadeInAnim.setDuration(350);
        fadeInAnim.start();
    }

    public static void fadeOutPartial(View view) {
        ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0.2f, 0f);
        fadeOutAnim.setInterpolator(new BezierInterpolator(0.25f, 0.45f, 0.3f));
        fadeOutAnim.setDuration(500);
        fadeOutAnim.start();
    }
}
