/*
 * Drives the menu's show and hide transitions with two lazily built ValueAnimators that animate
 * the named values "alpha" and "animatePercent". Menus of type 0 fade the recycler container.
 * Other types slide by animatePercent times translationRange, where 1 is fully displaced and 0 is
 * at rest. animateVisibility picks the direction and, when reversing, starts from the other
 * animator's current values. Each end listener sets the final visibility and alpha, then asks the
 * hover helper to refresh its targets, because item positions have changed.
 */
package com.torviria.widget.vlinearmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;

import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * 菜单的显示与消失动画执行器
 * <p></p>
 * Menu display and disappear animation actuator
 *
 */
public class LinearMenuAnimator {
    /**
     * Cubic Bezier easing shared by both animators.
     */
    private static final PathInterpolator INTERPOLATOR = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);
    /**
     * 显示动画最近一次应用的进度
     * <p></p>
     * Last progress applied by the show animation
     */
    private float showProgress = -1f;
    /**
     * Last rounded progress applied by the hide animation. -1 lies outside the 0 to 1 range, so
     * the first frame is always applied.
     */
    private float hideProgress = -1f;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private VLinearMenuView menuView;
    /**
     * Pixel distance the slide covers, refreshed by each animateVisibility call.
     */
    private int translationRange;
    private HoverSceneManager hoverHelper;

    public LinearMenuAnimator(VLinearMenuView menuView) {
        this.menuView = menuView;
    }

    private void applyTranslationY(float translationY) {
        if (menuView == null) {
            return;
        }
        // Type 1 moves only the recycler container. Other types move the whole menu, which is also
        // the fallback when the container is null.
        ViewGroup recyclerLayout = menuView.getLinearMenuType() == 1 ? menuView.getRecyclerViewContainer() : menuView;
        if (recyclerLayout == null) {
            recyclerLayout = menuView;
        }
        VViewUtils.setTranslationY(recyclerLayout, translationY);
    }

    private void applyAlpha(float alpha) {
        VViewUtils.setTransitionAlpha(menuView.getRecyclerViewContainer(), alpha);
    }

    private void ensureAnimators() {
        // Both animators are built together once and then reused, so each listener is attached
        // only once.
        if (showAnimator != null && hideAnimator != null) {
            return;
        }
        showAnimator = new ValueAnimator();
        showAnimator.setDuration(400);
        showAnimator.setInterpolator(INTERPOLATOR);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                VViewUtils.setVisibility(menuView, View.VISIBLE);
                // Type 0 fades in from transparent. Sliding types are made opaque at once and rely
                // on translation alone.
                if (menuView.getLinearMenuType() == 0) {
                    applyAlpha(0f);
                } else {
                    applyAlpha(1f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (menuView.getLinearMenuType() == 0) {
                    applyAlpha(1f);
                } else {
                    applyAlpha(1f);
                }
                if (hoverHelper != null) {
                    // Items have moved, so the hover target positions are rebuilt once the menu
                    // settles.
                    hoverHelper.scheduleUpdate();
                }
            }
        });
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                // A missing value defaults to 1f.
                float translationPercent = VStringUtils.safeUnboxFloat(animation.getAnimatedValue("animatePercent"), 1f);
                float alpha = VStringUtils.safeUnboxFloat(animation.getAnimatedValue("alpha"), 1f);
                if (Float.isNaN(translationPercent)) {
                    return;
                }
                // The int from Math.round is cast to float before dividing, so the division is in
                // floating point: 0.12345 becomes 123 and then 0.123. A frame whose rounded value
                // matches the last one is skipped, which saves repeated translation and shadow
                // work.
                translationPercent = (float) Math.round(translationPercent * 1000) / 1000;
                if (showProgress == translationPercent) {
                    return;
                }
                showProgress = translationPercent;
                float translationY = showProgress * translationRange;
                if (menuView.getLinearMenuType() == 0) {
                    applyAlpha(alpha);
                } else {
                    applyTranslationY(translationY);
                }
                if (menuView.isUpdateShadowByAnimationUpdate()) {
                    menuView.resetElevationShadow();
                }
            }
        });

        hideAnimator = new ValueAnimator();
        hideAnimator.setDuration(400);
        hideAnimator.setInterpolator(INTERPOLATOR);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (menuView.getLinearMenuType() == 0) {
                    applyAlpha(1f);
                } else {
                    applyAlpha(1f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator also calls this on cancel. So a hide reversed mid-way sets the
                // menu GONE, and the show's start listener then makes it visible again.
                VViewUtils.setVisibility(menuView, View.GONE);
                applyAlpha(0f);
                if (hoverHelper != null) {
                    hoverHelper.scheduleUpdate();
                }
            }
        });
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float translationPercent = VStringUtils.safeUnboxFloat(animation.getAnimatedValue("animatePercent"), 1f);
                float alpha = VStringUtils.safeUnboxFloat(animation.getAnimatedValue("alpha"), 1f);
                if (Float.isNaN(translationPercent)) {
                    return;
                }
                translationPercent = (float) Math.round(translationPercent * 1000) / 1000;
                if (hideProgress == translationPercent) {
                    return;
                }
                hideProgress = translationPercent;
                float translationY = hideProgress * translationRange;
                if (menuView.getLinearMenuType() == 0) {
                    applyAlpha(alpha);
                } else {
                    applyTranslationY(translationY);
                }
                if (menuView.isUpdateShadowByAnimationUpdate()) {
                    menuView.resetElevationShadow();
                }
            }
        });
    }

    public void animateVisibility(boolean show, int range, boolean animated) {
        this.translationRange = range;
        ensureAnimators();
        // Without animation the duration is 1 ms, so the listeners still run and the final state
        // is reached by the same path.
        this.hideAnimator.setDuration(animated ? 400 : 1);
        this.showAnimator.setDuration(animated ? 400 : 1);
        if (show) {
            // A show request while a show is running is ignored, and the current run continues.
            if (showAnimator.isRunning()) {
                return;
            }
            float alphaStart = 0f;
            float startPercent = 1f;
            // Reversing a hide continues from its current frame. If the hide is at animatePercent
            // 0.4 and alpha 0.6, the show runs 0.4 to 0 and 0.6 to 1. The values are read before
            // cancel.
            if (hideAnimator.isRunning()) {
                alphaStart = VStringUtils.safeUnboxFloat(hideAnimator.getAnimatedValue("alpha"), 0f);
                startPercent = VStringUtils.safeUnboxFloat(hideAnimator.getAnimatedValue("animatePercent"), 1f);
            }
            hideAnimator.cancel();
            showAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", alphaStart, 1f),
                    PropertyValuesHolder.ofFloat("animatePercent", startPercent, 0f));
            showAnimator.start();
        } else {
            // Mirrors the show branch: a running hide is kept, and a running show hands its
            // current values to the hide.
            if (hideAnimator.isRunning()) {
                return;
            }
            float alphaStart = 1f;
            float startPercent = 0f;
            if (showAnimator.isRunning()) {
                alphaStart = VStringUtils.safeUnboxFloat(showAnimator.getAnimatedValue("alpha"), 1f);
                startPercent = VStringUtils.safeUnboxFloat(showAnimator.getAnimatedValue("animatePercent"), 0f);
            }
            showAnimator.cancel();
            hideAnimator.setValues(PropertyValuesHolder.ofFloat("alpha", alphaStart, 0f),
                    PropertyValuesHolder.ofFloat("animatePercent", startPercent, 1f));
            hideAnimator.start();
        }
    }

    public void setCallback(AnimationCallback callback) {
    }

    /**
     * The helper's scheduleUpdate is called at the end of each transition.
     */
    public void setHoverHelper(HoverSceneManager hoverHelper) {
        this.hoverHelper = hoverHelper;
    }

    public interface AnimationCallback {
    }
}
