/*
 * Gives a view a pressed look driven by touch events: onTouch starts a press animation on DOWN and
 * a release animation on UP, CANCEL or OUTSIDE. Each animation is a ValueAnimator built once, on
 * first use, and reused after that. Both animate the same five named values (scaleX, scaleY,
 * strokeWidth, alpha, shadow), and animatedProperties chooses which of them reach the view. If one
 * animation is still running when the other starts, the new one begins from the running one's
 * current values and cancels it, so reversing mid-gesture doesn't jump.
 */
package com.vivo.adsdk.ads.view.effect;

import android.animation.ArgbEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

public class PressAnimator {
    private float pressedScaleX;
    private float pressedScaleY;
    private float pressedStrokeWidth;
    private float normalStrokeWidth;
    /**
     * With this false, DOWN starts no press, but a press already under way is still released.
     */
    private boolean enabled = true;
    /**
     * Set only when a press actually started, so a release runs at most once per press.
     */
    private boolean pressed;
    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;
    // Bit flags: 1 = scale and stroke width, 2 = alpha, 4 = background shadow tint
    private int animatedProperties = 2;
    private float strokeWidth;

    /**
     * Press and release share the same curve; only their durations differ, 200 ms against 250 ms.
     */
    private static final Interpolator pressInterpolator = InterpolatorFactory.createPathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    private static final Interpolator releaseInterpolator = InterpolatorFactory.createPathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);

    /**
     * Only DOWN starts the press effect; UP, CANCEL and OUTSIDE all release it, so a gesture that
     * ends any way returns the view to normal. No press starts while the view or this animator is
     * disabled, but a press that has started is always released.
     */
    public void onTouch(View target, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (target.isEnabled() && enabled) {
                    pressed = true;
                    animatePress(target);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    pressed = false;
                    animateRelease(target);
                }
                break;
            default:
        }
    }

    /**
     * The update listener is created once and captures the target of the first call, so one
     * PressAnimator should serve a single view.
     */
    private void animatePress(final View target) {
        if (pressAnimator == null) {
            pressAnimator = new ValueAnimator();
            pressAnimator.setDuration(200);
            pressAnimator.setInterpolator(pressInterpolator);
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    // Tests each bit of animatedProperties on its own; with the default value 2,
                    // only alpha changes.
                    if ((animatedProperties & 1) != 0) {
                        // Half the size, so scaling happens about the centre; a width of 301 gives
                        // a pivot of 150.
                        target.setPivotX(target.getWidth() >> 1);
                        target.setPivotY(target.getHeight() >> 1);
                        target.setScaleX((Float)animation.getAnimatedValue("scaleX"));
                        target.setScaleY((Float)animation.getAnimatedValue("scaleY"));
                        strokeWidth = (Float)animation.getAnimatedValue("strokeWidth");
                    }

                    if ((animatedProperties & 2) != 0) {
                        target.setAlpha((Float)animation.getAnimatedValue("alpha"));
                    }
                    if ((animatedProperties & 4) != 0) {
                        ViewTintUtil.setBackgroundTint(target, ColorStateList.valueOf((Integer)animation.getAnimatedValue("shadow")));
                        // MULTIPLY darkens the background by the tint colour, and white leaves it
                        // unchanged.
                        ViewTintUtil.setBackgroundTintMode(target, PorterDuff.Mode.MULTIPLY);
                    }
                    // Redraws the view so a change to the stroke width or tint shows up in the
                    // same frame.
                    target.invalidate();
                }
            });
        }

        // These resting values apply when no release is in flight.
        float fromX = 1f;
        float fromY = 1f;
        float fromStrokeWidth = normalStrokeWidth;
        float fromAlpha = 1f;
        int fromShadow = 0xFFFFFF;

        // Reads the release animation's current values before cancelling it, since after the
        // cancel they would no longer describe what is on screen.
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            fromX = (Float)releaseAnimator.getAnimatedValue("scaleX");
            fromY = (Float)releaseAnimator.getAnimatedValue("scaleY");
            fromStrokeWidth = (Float)releaseAnimator.getAnimatedValue("strokeWidth");
            fromAlpha = (Float)releaseAnimator.getAnimatedValue("alpha");
            fromShadow = (Integer)releaseAnimator.getAnimatedValue("shadow");
            releaseAnimator.cancel();
        }

        float targetX = pressedScaleX;
        float targetY = pressedScaleY;
        float targetStrokeWidth = pressedStrokeWidth;
        float targetAlpha = 0.3f;
        int targetShadow = 0xB2B2B2;

        PropertyValuesHolder shadowHolder = PropertyValuesHolder.ofInt("shadow", fromShadow, targetShadow);
        // ArgbEvaluator blends each 8-bit colour channel separately; plain int interpolation would
        // carry between channels and produce stray colours.
        shadowHolder.setEvaluator(new ArgbEvaluator());
        pressAnimator.setValues(
            PropertyValuesHolder.ofFloat("scaleX", fromX, targetX),
            PropertyValuesHolder.ofFloat("scaleY", fromY, targetY),
            PropertyValuesHolder.ofFloat("strokeWidth", fromStrokeWidth, targetStrokeWidth),
            PropertyValuesHolder.ofFloat("alpha", fromAlpha, targetAlpha),
            shadowHolder);

        pressAnimator.start();
    }

    /**
     * Mirrors animatePress with the endpoints swapped and a 250 ms duration; the listener is built
     * once and captures the first target.
     */
    private void animateRelease(final View target) {
        if (releaseAnimator == null) {
            releaseAnimator = new ValueAnimator();
            releaseAnimator.setDuration(250);
            releaseAnimator.setInterpolator(releaseInterpolator);
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    if ((animatedProperties & 1) != 0) {
                        target.setPivotX(target.getWidth() >> 1);
                        target.setPivotY(target.getHeight() >> 1);
                        target.setScaleX((Float)animation.getAnimatedValue("scaleX"));
                        target.setScaleY((Float)animation.getAnimatedValue("scaleY"));
                        strokeWidth = (Float)animation.getAnimatedValue("strokeWidth");
                    }
                    if ((animatedProperties & 2) != 0) {
                        target.setAlpha((Float)animation.getAnimatedValue("alpha"));
                    }
                    if ((animatedProperties & 4) != 0) {
                        ViewTintUtil.setBackgroundTint(target, ColorStateList.valueOf((Integer)animation.getAnimatedValue("shadow")));
                        ViewTintUtil.setBackgroundTintMode(target, PorterDuff.Mode.MULTIPLY);
                    }
                    target.invalidate();
                }
            });
        }

        // These pressed values are the start point when the press animation has already finished.
        float fromX = pressedScaleX;
        float fromY = pressedScaleY;
        float fromStrokeWidth = pressedStrokeWidth;
        float fromAlpha = 0.3f;
        int fromShadow = 0xB2B2B2;

        // Picks up from wherever an unfinished press animation has reached, so an early release
        // reverses smoothly.
        if (pressAnimator != null && pressAnimator.isRunning()) {
            fromX = (Float)pressAnimator.getAnimatedValue("scaleX");
            fromY = (Float)pressAnimator.getAnimatedValue("scaleY");
            fromStrokeWidth = (Float)pressAnimator.getAnimatedValue("strokeWidth");
            fromAlpha = (Float)pressAnimator.getAnimatedValue("alpha");
            fromShadow = (Integer)pressAnimator.getAnimatedValue("shadow");
            pressAnimator.cancel();
        }

        // Returns the view to its resting state of scale 1, full alpha, white tint and normal
        // stroke width.
        float targetX = 1f;
        float targetY = 1f;
        float targetStrokeWidth = normalStrokeWidth;
        float targetAlpha = 1f;
        int targetShadow = 0xFFFFFF;

        PropertyValuesHolder shadowHolder = PropertyValuesHolder.ofInt("shadow", fromShadow, targetShadow);
        shadowHolder.setEvaluator(new ArgbEvaluator());
        releaseAnimator.setValues(
            PropertyValuesHolder.ofFloat("scaleX", fromX, targetX),
            PropertyValuesHolder.ofFloat("scaleY", fromY, targetY),
            PropertyValuesHolder.ofFloat("strokeWidth", fromStrokeWidth, targetStrokeWidth),
            PropertyValuesHolder.ofFloat("alpha", fromAlpha, targetAlpha),
            shadowHolder);

        releaseAnimator.start();
    }
}
