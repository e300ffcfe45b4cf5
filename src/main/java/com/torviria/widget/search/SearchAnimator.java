/*
 * Creates and caches six value animators that drive the search view's expand, collapse and fade
 * transitions, and passes each frame's value to a SearchAnimationListener. Each getter takes a
 * boolean that picks one of two animators and builds that animator only on the first call. Later
 * calls return the same instance, which is still wired to the listener given when it was built.
 * Expand and collapse also report their start and end, and isAnimating tells whether any animator
 * built so far is running.
 */
package com.torviria.widget.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import interpolator.SpringInterpolator;

/**
 * 动画配置管理类
 */
public class SearchAnimator {
    // 定义了多种用于搜索视图动画的插值器
    static final Interpolator emphasizedInterpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1f);
    /**
     * Like the curve above, each takes the control points x1, y1, x2, y2 of a cubic Bézier running
     * from (0,0) to (1,1); the curves differ only in those points.
     */
    static final Interpolator decelerateInterpolator = new PathInterpolator(0.2f, 0.15f, 0.0f, 1f);
    static final Interpolator easeInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    static final Interpolator easeInOutInterpolator = new PathInterpolator(0.33f, 0, 0.67f, 1f);

    /**
     * Each field stays null until its getter first builds it, and isAnimating relies on this
     * through its null checks.
     */
    private ValueAnimator expandAnimator;
    private ValueAnimator collapseAnimator;
    private ValueAnimator fadeInAnimator;
    private ValueAnimator fadeOutAnimator;
    private ValueAnimator fadeOutQuickAnimator;
    private ValueAnimator fadeInDelayedAnimator;

    /**
     * 获取淡入淡出动画实例
     *
     * @return 属性动画
     */
    public ValueAnimator getFadeAnimator(boolean open, SearchAnimationListener listener) {
        // open true gives the fade-in, 0 to 1 over 250 ms after a 150 ms delay, so it ends 400 ms
        // after start; false gives the fade-out, 1 to 0 over 200 ms with no delay.
        if (open) {
            // Built once, so the update callback keeps the listener passed on this first call; a
            // later call with a different listener still reports to the first one.
            if (fadeInAnimator == null) {
                fadeInAnimator = ValueAnimator.ofFloat(0f, 1f);
                fadeInAnimator.setInterpolator(easeInterpolator);
                fadeInAnimator.setDuration(250).setStartDelay(150);
                fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        // The listener is called on every frame without a check, so it must be
                        // non-null on the call that builds the animator.
                        listener.onFadeInUpdate(value);
                    }
                });

            }
            return fadeInAnimator;
        } else {
            if (fadeOutAnimator == null) {
                fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);
                fadeOutAnimator.setInterpolator(easeInterpolator);
                fadeOutAnimator.setDuration(200);
                fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        listener.onFadeOutUpdate(value);
                    }
                });
            }
            return fadeOutAnimator;
        }
    }

    /**
     * 获取有延迟的淡入淡出动画实例
     *
     * @return 属性动画
     */
    public ValueAnimator getFadeDelayAnimator(boolean open, SearchAnimationListener listener) {
        // open true gives a quick fade-out, 1 to 0 in 150 ms; false gives a delayed fade-in, 0 to
        // 1 over 300 ms after 150 ms, which ends 450 ms after start and uses the ease-in-out curve
        // instead of the ease curve.
        if (open) {
            if (fadeOutQuickAnimator == null) {
                fadeOutQuickAnimator = ValueAnimator.ofFloat(1f, 0f);
                fadeOutQuickAnimator.setInterpolator(easeInterpolator);
                fadeOutQuickAnimator.setDuration(150);
                fadeOutQuickAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        listener.onFadeOutQuickUpdate(value);
                    }
                });
            }
            return fadeOutQuickAnimator;
        } else {
            if (fadeInDelayedAnimator == null) {
                fadeInDelayedAnimator = ValueAnimator.ofFloat(0f, 1f);
                fadeInDelayedAnimator.setInterpolator(easeInOutInterpolator);
                fadeInDelayedAnimator.setDuration(300).setStartDelay(150);
                fadeInDelayedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        listener.onDelayedFadeInUpdate(value);
                    }
                });
            }
            return fadeInDelayedAnimator;
        }
    }

    /**
     * 获取扩展动画
     *
     * @return 属性动画
     */
    public ValueAnimator getExpandAnimator(boolean open, SearchAnimationListener listener) {
        if (open) {
            if (expandAnimator == null) {
                expandAnimator = ValueAnimator.ofFloat(0f, 1f);
                // Each spring animator gets its own interpolator instance; the threshold product
                // passed below is 1e-7.
                SpringInterpolator springInterpolator = new SpringInterpolator(0, 1, 0.5f, 0f, 1);
                springInterpolator.setValueThreshold(0.0001f * 0.001f);
                expandAnimator.setInterpolator(springInterpolator);
                // Fixed at 500 ms, the same as collapse; the spring curve decides how the value
                // moves within that time.
                expandAnimator.setDuration(500);
                expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        listener.onExpandUpdate(value);
                    }
                });
                // Only expand and collapse report start and end; the fades report frame values
                // only.
                expandAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        listener.onExpandEnd(animation);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        listener.onExpandStart(animation);
                    }
                });
            }
            return expandAnimator;
        } else {
            if (collapseAnimator == null) {
                // Runs from 1 down to 0 with an identical spring, so at each moment its value is 1
                // minus what expand would show.
                collapseAnimator = ValueAnimator.ofFloat(1f, 0f);
                SpringInterpolator springInterpolator = new SpringInterpolator(0, 1, 0.5f, 0f, 1);
                springInterpolator.setValueThreshold(0.0001f * 0.001f);
                collapseAnimator.setInterpolator(springInterpolator);
                collapseAnimator.setDuration(500);
                collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        listener.onCollapseUpdate(value);
                    }
                });
                collapseAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        listener.onCollapseEnd(animation);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        listener.onCollapseStart(animation);
                    }
                });
            }
            return collapseAnimator;
        }
    }

    /**
     * True while any animator built so far is started, which for the delayed fades includes their
     * start delay; animators never requested count as idle.
     */
    public boolean isAnimating() {
        return (expandAnimator != null && expandAnimator.isStarted()) || (collapseAnimator != null && collapseAnimator.isStarted()) || (fadeInAnimator != null && fadeInAnimator.isStarted()) || (fadeOutQuickAnimator != null && fadeOutQuickAnimator.isStarted()) || (fadeOutAnimator != null && fadeOutAnimator.isStarted()) || (fadeInDelayedAnimator != null && fadeInDelayedAnimator.isStarted());
    }

    /**
     * One update callback per animator carrying its current value, plus start and end for expand
     * and collapse; all ten methods are abstract, so an implementer must supply every one.
     */
    public interface SearchAnimationListener {
        void onExpandUpdate(float value);

        void onCollapseUpdate(float value);

        void onFadeInUpdate(float value);

        void onFadeOutUpdate(float value);

        void onFadeOutQuickUpdate(float value);

        void onDelayedFadeInUpdate(float value);

        void onExpandEnd(Animator animation);

        void onExpandStart(Animator animation);

        void onCollapseEnd(Animator animation);

        void onCollapseStart(Animator animation);
    }
}
