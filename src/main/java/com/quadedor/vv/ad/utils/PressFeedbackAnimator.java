/*
 * Gives a view press feedback: handleTouch starts a press-in animation on down and a press-out
 * animation on up, cancel or outside. Each direction has one lazily built ValueAnimator that
 * animates five named values, but its update listener applies only those whose bit is set in
 * animatedProperties. When one direction starts while the other runs, it takes the running
 * animator's current values and cancels it, so the view continues from where it is. Both animators
 * keep the view from their first use.
 */
package com.quadedor.vv.ad.utils;

import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

public class PressFeedbackAnimator {

    /**
     * Both directions share one curve; control points (0.25, 0.45) and (0.3, 1) make it rise
     * quickly and settle slowly at the end.
     */
    private static final Interpolator pressInInterpolator =
            InterpolatorUtils.createPathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    private static final Interpolator pressOutInterpolator =
            InterpolatorUtils.createPathInterpolator(0.25f, 0.45f, 0.3f, 1f);

    /** 动画持续时间 */
    private static final int pressInDuration = 200;
    private static final int pressOutDuration = 250;
    /** 开始缩放和透明度 */
    private static final float startScale = 1f;
    private static final float startAlpha = 1f;
    /** 结束缩放和透明度 */
    private static final float endScale = 1f;
    private static final float endAlpha = 0.3f;
    /** 阴影颜色和阴影宽度 */
    private static final int startShadow = 0x00FFFFFF;
    private static final int endShadow = 0x00B2B2B2;
    private static final int startStrokeWidth = 1;
    private static final int endStrokeWidth = 1;

    /** 参与动画的属性位 */
    private interface AnimationProperties {
        int SCALE = 1;
        int ALPHA = 2;
        int SHADOW = 4;
    }

    /**
     * When false, handleTouch starts neither animation.
     */
    private boolean feedbackEnabled = true;

    private int animatedProperties =
            PressFeedbackAnimator.AnimationProperties.ALPHA; // 默认只是Alpha动画

    /**
     * 按下时，执行动画
     *
     * @param target View
     */
    private void animatePressIn(final View target) {
        // Built once: the listener keeps the target from the first call, so one instance serves a
        // single view.
        if (pressInAnimator == null) {
            pressInAnimator = new ValueAnimator();
            pressInAnimator.setDuration(pressInDuration);
            pressInAnimator.setInterpolator(pressInInterpolator);
            pressInAnimator.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(final ValueAnimator animation) {
                            if ((animatedProperties & PressFeedbackAnimator.AnimationProperties.SCALE) != 0) {
                                // The pivot is moved to the view's center on every frame (half
                                // width and height via >> 1), so scaling stays centered even if
                                // the size changes.
                                target.setPivotX(target.getWidth() >> 1);
                                target.setPivotY(target.getHeight() >> 1);
                                target.setScaleX(
                                        (float) animation.getAnimatedValue("scaleX"));
                                target.setScaleY(
                                        (float) animation.getAnimatedValue("scaleY"));
                            }

                            if ((animatedProperties & PressFeedbackAnimator.AnimationProperties.ALPHA) != 0) {
                                target.setAlpha((float) animation.getAnimatedValue("alpha"));
                            }

                            if ((animatedProperties & PressFeedbackAnimator.AnimationProperties.SHADOW) != 0) {
                                // The animated color is applied as a background tint blended with
                                // MULTIPLY.
                                ViewCompat.setBackgroundTintList(target, ColorStateList.valueOf((int) animation.getAnimatedValue("shadow")));
                                ViewCompat.setBackgroundTintMode(target, PorterDuff.Mode.MULTIPLY);
                            }
                            target.invalidate();
                        }
                    });
        }

        ValueAnimator animator = pressOutAnimator;
        float sX;
        float sY;
        float sW;
        float a;
        int s;
        // If the release animation is midway, for example with alpha at 0.6, press-in starts from
        // 0.6 instead of 1. The release animation is cancelled so the two don't both write to the
        // view.
        if (animator != null && animator.isRunning()) {
            sX = (float) pressOutAnimator.getAnimatedValue("scaleX");
            sY = (float) pressOutAnimator.getAnimatedValue("scaleY");
            sW = (float) pressOutAnimator.getAnimatedValue("strokeWidth");
            a = (float) pressOutAnimator.getAnimatedValue("alpha");
            s = (int) pressOutAnimator.getAnimatedValue("shadow");
            pressOutAnimator.cancel();
        } else {
            sX = startScale;
            sY = startScale;
            sW = startStrokeWidth;
            a = startAlpha;
            s = startShadow;
        }

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", sX, endScale);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", sY, endScale);
        PropertyValuesHolder strokeWidth = PropertyValuesHolder.ofFloat("strokeWidth", sW, endStrokeWidth);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", a, endAlpha);
        PropertyValuesHolder shadow = PropertyValuesHolder.ofInt("shadow", s, endShadow);
        shadow.setEvaluator(new ArgbEvaluator());
        // Values are replaced on every press because the start points change with the previous
        // state.
        pressInAnimator.setValues(scaleX, scaleY, strokeWidth, alpha, shadow);

        pressInAnimator.start();
    }

    /**
     * Created lazily in animatePressIn and read by animatePressOut to pick up its current values.
     */
    private ValueAnimator pressInAnimator;

    /**
     * 释放时，执行动画
     *
     * @param target View
     */
    private void animatePressOut(final View target) {
        // Same setup as press-in but with its own 250 ms duration; it also keeps the first target.
        if (pressOutAnimator == null) {
            pressOutAnimator = new ValueAnimator();
            pressOutAnimator.setDuration(pressOutDuration);
            pressOutAnimator.setInterpolator(pressOutInterpolator);
            pressOutAnimator.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(final ValueAnimator animation) {
                            if ((animatedProperties & PressFeedbackAnimator.AnimationProperties.SCALE) != 0) {
                                target.setPivotX(target.getWidth() >> 1);
                                target.setPivotY(target.getHeight() >> 1);
                                target.setScaleX(
                                        (float) animation.getAnimatedValue("scaleX"));
                                target.setScaleY(
                                        (float) animation.getAnimatedValue("scaleY"));
                            }

                            if ((animatedProperties & PressFeedbackAnimator.AnimationProperties.ALPHA) != 0) {
                                target.setAlpha((float) animation.getAnimatedValue("alpha"));
                            }

                            if ((animatedProperties & PressFeedbackAnimator.AnimationProperties.SHADOW) != 0) {
                                ViewCompat.setBackgroundTintList(target, ColorStateList.valueOf((int) animation.getAnimatedValue("shadow")));
                                ViewCompat.setBackgroundTintMode(target, PorterDuff.Mode.MULTIPLY);
                            }
                            target.invalidate();
                        }
                    });
        }

        ValueAnimator animator = pressInAnimator;
        float sX;
        float sY;
        float sW;
        float a;
        int s;
        // A release while press-in is still running continues from its current values, for example
        // alpha 0.7 back to 1 over 250 ms.
        if (animator != null && animator.isRunning()) {
            sX = (float) pressInAnimator.getAnimatedValue("scaleX");
            sY = (float) pressInAnimator.getAnimatedValue("scaleY");
            sW = (float) pressInAnimator.getAnimatedValue("strokeWidth");
            a = (float) pressInAnimator.getAnimatedValue("alpha");
            s = (int) pressInAnimator.getAnimatedValue("shadow");
            pressInAnimator.cancel();
        } else {
            // Otherwise it starts from the fully pressed state, alpha 0.3.
            sX = endScale;
            sY = endScale;
            sW = endStrokeWidth;
            a = endAlpha;
            s = endShadow;
        }

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", sX, startScale);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", sY, startScale);
        PropertyValuesHolder strokeWidth = PropertyValuesHolder.ofFloat("strokeWidth", sW, startStrokeWidth);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", a, startAlpha);
        PropertyValuesHolder shadow = PropertyValuesHolder.ofInt("shadow", s, startShadow);
        shadow.setEvaluator(new ArgbEvaluator());
        pressOutAnimator.setValues(scaleX, scaleY, strokeWidth, alpha, shadow);
        pressOutAnimator.start();
    }

    /**
     * Counterpart of pressInAnimator, created in animatePressOut and read by animatePressIn.
     */
    private ValueAnimator pressOutAnimator;

    /**
     * Movement is ignored, so sliding a finger keeps the pressed look until up, cancel or outside;
     * disabled views get no feedback in either direction.
     */
    public void handleTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_DOWN:
                if (view.isEnabled() && feedbackEnabled) {
                    animatePressIn(view);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (view.isEnabled() && feedbackEnabled) {
                    animatePressOut(view);
                }
                break;
            default:
                break;
        }
    }
}
