/*
 * Animates the alpha of a press-feedback overlay and paints it over beldeDex's bounds, as either a
 * plain rectangle or a cached rounded-corner path. pressDown records pressTime and runs a 0 to
 * press-alpha animator after cancelling any running ones. pressUp runs press-alpha to 0, delayed
 * so that a release coming quickly after the press waits until 100 ms after it. Each frame writes
 * alpha through opacityProperty and requests a redraw, and draw or drawRoundCorner then reads that
 * alpha. runningAnimators tracks live animators: it is pruned on every draw and at the end of a
 * release, and cancelAnimators ends them all.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.G2PathCache;
import com.torviria.core.utils.VLogUtils;

import java.util.ArrayList;

/**
 * 更改透明度
 * @hide
 * */
@SuppressWarnings("ALL")
public class SelectorOpacityDrawable extends SelectorAnimation {

    /**
     * This curve is used for the press whenever no custom press interpolator is set.
     */
    private final static PathInterpolator enterInterpolator = new PathInterpolator(0.33f, 0.00f, 0.67f, 1.00f);

    /**
     * This curve is used for the release whenever no custom release interpolator is set.
     */
    private final static PathInterpolator exitInterpolator = new PathInterpolator(0.33f, 0.00f, 0.67f, 1.00f);

    /**
     * ObjectAnimator writes each animated int through this property into alpha, and every write
     * requests a redraw. get lets the animator read the current alpha back.
     */
    private final static IntProperty opacityProperty = new IntProperty("opacity") {
        @Override
        public void setIntValue(Object object, int value) {
            setAlpha((SelectorOpacityDrawable) object, value);
        }

        @SuppressWarnings("UnnecessaryBoxing")
        public Integer getAlpha(SelectorOpacityDrawable drawable) {
            return drawable.alpha;
        }

        public void setAlpha(SelectorOpacityDrawable drawable, int alpha) {
            drawable.alpha = alpha;
            drawable.onOpacityChanged();
        }

        @Override
        public Integer get(Object object) {
            return getAlpha((SelectorOpacityDrawable) object);
        }
    };

    /**
     * Ranges from 0 to beldeDex's press alpha. It is applied to the caller's Paint at draw time.
     */
    private int alpha = 0;//动画中的alpha值

    private PathInterpolator pressInterpolator;//自定义按下动画效果
    private PathInterpolator releaseInterpolator;//自定义松手动画效果

    private int pressDuration = 0;//自定义按下动画时长
    private int releaseDuration = 0;//自定义松手动画时长

    /**
     * Any positive customType outranks pressDuration and releaseDuration in configureAnimator.
     */
    private int customType = 0;//自定义动画类型（1为内置默认时长，2为固定时长）

    private G2PathCache pathCache = new G2PathCache();//圆角路径cache
    private ArrayList<Animator> runningAnimators = new ArrayList<>();

    /**
     * releaseFinished is an inherited field. This listener is attached only to release animators,
     * so it marks the end of a release and prunes the list.
     */
    private final AnimatorListenerAdapter endListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            releaseFinished = true;
            removeFinishedAnimators();
        }
    };

    public SelectorOpacityDrawable(VBeldeDex view, boolean bounded) {
        super(view);
    }
    /**
     * 开始按下动画
     */
    private void startPressAnimation() {
        // Cancelling a pending or running release also fires its onAnimationEnd, so endListener
        // marks the release finished before the new press begins.
        for (int i = 0; i < runningAnimators.size(); i++) {
            runningAnimators.get(i).cancel();
        }
        runningAnimators.clear();
        boolean enter = true;
        // Always starts from 0, not from the current alpha. A press during a fading release
        // therefore restarts the fade-in from transparent.
        ObjectAnimator opacityAnim = ObjectAnimator.ofInt(this, opacityProperty, 0, beldeDex.getPressAlpha());
        configureAnimator(opacityAnim, customType, pressDuration, pressInterpolator, enter);
        opacityAnim.start();
        runningAnimators.add(opacityAnim);
    }

    private void startReleaseAnimation() {
        boolean enter = false;
        ObjectAnimator opacityAnim = ObjectAnimator.ofInt(this, opacityProperty, beldeDex.getPressAlpha(), 0);
        configureAnimator(opacityAnim, customType, releaseDuration, releaseInterpolator, enter);
        opacityAnim.addListener(endListener);
        // Example: a release 40 ms after the press waits 60 ms. While it waits, the press animator
        // is still in runningAnimators and is not cancelled here.
        opacityAnim.setStartDelay(getRemainingPressDelay());
        opacityAnim.start();
        runningAnimators.add(opacityAnim);
    }

    private void invalidate() {

        requestRedraw();
    }

    /**
     * 获取当次按下动画还剩多少时长
     * @return 当次按下动画剩余时长（ms）
     */
    private long getRemainingPressDelay() {

        final long timeSincePress = AnimationUtils.currentAnimationTimeMillis() - pressTime;
        // Elapsed times of 0 or below, and of 100 ms or more, give no delay.
        if (timeSincePress>0 && timeSincePress < 100) {
            return 100 - timeSincePress;
        }
        return 0;
    }

    @Override
    protected void reset() {

        invalidate();
    }

    private void drawBackground(Canvas canvas, Paint paint) {
        // The shared Paint's alpha is overwritten on every draw with the animated value.
        paint.setAlpha(alpha);
        canvas.drawRect(beldeDex.getBounds(), paint);
    }

    /**
     * 绘制圆角背景
     */
    private void drawRoundedBackground(Canvas canvas, Paint paint, int round_corner, boolean topL, boolean topR, boolean bottomL, boolean bottomR) {
        paint.setAlpha(alpha);
        // pathCache supplies the path for the current bounds, corner radius and per-corner flags.
        Path roundConer = pathCache.getG2RoundConerPath(round_corner, beldeDex.getBounds().left, beldeDex.getBounds().top, beldeDex.getBounds().right, beldeDex.getBounds().bottom, topL, topR, bottomL, bottomR);
        canvas.drawPath(roundConer, paint);

    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Pruning before painting keeps the list from growing across repeated presses.
        removeFinishedAnimators();
        drawBackground(canvas, paint);
    }

    @Override
    public void drawRoundCorner(Canvas canvas, Paint paint, int round_corner, boolean topL, boolean topR, boolean bottomL, boolean bottomR) {
        removeFinishedAnimators();
        drawRoundedBackground(canvas, paint, round_corner, topL, topR, bottomL, bottomR);
    }

    public void pressDown() {
        pressTime = AnimationUtils.currentAnimationTimeMillis();
        startPressAnimation();
    }

    public void pressUp() {

        startReleaseAnimation();
    }

    @Override
    public void cancelAnimators() {
        for (int i = 0; i < runningAnimators.size(); i++) {
            // end() jumps each animator to its final value: a press ends at press alpha and a
            // release ends at 0, which also runs endListener.
            runningAnimators.get(i).end();
        }
        runningAnimators.clear();
    }
    private void onOpacityChanged() {
        requestRedraw();
    }
    private void removeFinishedAnimators() {
        if (!runningAnimators.isEmpty()) {
            // Iterates in reverse so that each removal does not shift the indices still to be
            // visited.
            for (int i = runningAnimators.size() - 1; i >= 0; i--) {
                Animator anim = runningAnimators.get(i);
                // An animator waiting out its start delay still reports started, so a delayed
                // release is kept until it really finishes.
                if (!anim.isStarted()) {
                    runningAnimators.remove(i);
                }
            }
        }
    }

    public void setCustomType(int customType) {
        this.customType = customType;
    }

    public void setPressDuration(int duration) {
        pressDuration = duration;
    }

    public void setPressInterpolator(PathInterpolator interpolator) {
        this.pressInterpolator = interpolator;
    }

    public void setReleaseDuration(int duration) {
        releaseDuration = duration;
    }

    public void setReleaseInterpolator(PathInterpolator interpolator) {
        this.releaseInterpolator = interpolator;
    }

    /**
     * true means press and gives 60 ms; false means release and gives 300 ms.
     */
    private void setDefaultDuration(ObjectAnimator anim, boolean mode) {
        if (mode) {
            anim.setDuration(60L);
        } else {
            anim.setDuration(300L);
        }
    }

    /**
     * Duration is decided in order: customType 1 uses the built-in 60 or 300 ms, customType 2 uses
     * 150 ms, and any other positive type leaves the animator's own duration. Otherwise a positive
     * customDuration is used, and failing that the built-in value. For example, type 0 with
     * duration 0 on press gives 60 ms. The interpolator is chosen separately.
     */
    private void configureAnimator(ObjectAnimator animator, int customType, int customDuration, PathInterpolator customInterpolator, boolean mode) {
        VLogUtils.i("SelectorOpacity", "customType = " + customType + ";customDuration = " + customDuration + ";mode = " + mode);
        if (customType > 0) {
            switch (customType) {
                case 1://内置动画效果
                    setDefaultDuration(animator, mode);
                    break;
                case 2://固定时长
                    animator.setDuration(150);
                    break;
                default:
                    VLogUtils.i("SelectorOpacity", "模块type传参错误");
                    break;
            }
        } else if (customDuration > 0) {
            animator.setDuration(customDuration);
        } else {
            setDefaultDuration(animator, mode);
        }
        if (customInterpolator != null) {
            VLogUtils.i("SelectorOpacity", "customInterpolator");
            animator.setInterpolator(customInterpolator);
        } else {
            if (mode) {//press
                animator.setInterpolator(enterInterpolator);
            } else {//release
                animator.setInterpolator(exitInterpolator);
            }
        }
    }

}
