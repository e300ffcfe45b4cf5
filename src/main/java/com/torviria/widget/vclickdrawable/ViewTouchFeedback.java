/*
 * Gives views scale and alpha touch feedback through a shared listener. setTouchFeedback stores
 * animType in a view tag and installs one of two static listeners, unless View's listener info,
 * read by reflection, already holds a touch listener. ACTION_DOWN calls animateDown, and ACTION_UP
 * clicks when inside and clickable, then falls through with ACTION_CANCEL to animateUp. The
 * animators and settings live in view tags, so each view reuses its own down and up ValueAnimator,
 * and each animation starts from the other's current values when it interrupts it. Bit 0b01 of
 * animType enables scale and bit 0b10 enables alpha.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.torviria.core.R;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VStringUtils;

/**
 * view触摸监听类
 * @hide
 * */
public abstract class ViewTouchFeedback {
    /**
     * 动画插值器
     * 用于控制按下和抬起动画的变换过程
     *
     * @hide
     */
    private final static Interpolator pressInterpolator = VPathInterpolatorCompat.create(0.25f, 0.45f, 0.30f, 1.00f);
    private final static Interpolator releaseInterpolator = VPathInterpolatorCompat.create(0.33f, 0.10f, 0.67f, 1.00f);
    /**
     * Shared across all views. It turns false on the first NoSuchMethodError so that later calls
     * go straight to setAlpha.
     */
    private static boolean transitionAlphaSupported = true;
    private static final int[][] touchStates = new int[][]{
            new int[]{android.R.attr.state_pressed},    // 按下状态
            new int[]{android.R.attr.state_selected},   // 选中状态
            new int[]{android.R.attr.state_activated},  // 激活状态
            new int[]{android.R.attr.state_focused},    // 键盘焦点状态
            new int[]{-android.R.attr.state_enabled},  // 禁用状态
            new int[]{}  // 正常状态
    };

    /**
     * 可点击view的监听
     */
    private static TouchFeedbackListener clickableTouchListener = new TouchFeedbackListener(true);

    /**
     * 不可点击view的监听
     */
    private static TouchFeedbackListener nonClickableTouchListener = new TouchFeedbackListener(false);

    /**
     * A null view yields null instead of throwing, so the tag reads below need no null checks of
     * their own.
     */
    public static Object getViewTag(View view, int id) {
        if (view == null)
            return null;

        return view.getTag(id);
    }
    /**
     * 执行按下动画
     */
    public static void animateDown(final View view) {
        // Disabled, non-clickable and null views get no press animation.
        if (!isClickableView(view)) {
            return;
        }

        Object downTag = getViewTag(view, R.id.torviria_vcore_viewtouchlistener_down_animator_rom14);
        Object upTag = getViewTag(view, R.id.torviria_vcore_viewtouchlistener_up_animator_rom14);
        Object animTypeTag = getViewTag(view, R.id.torviria_vcore_viewtouchlistener_animType_rom14);
        Object scaleTag = getViewTag(view, R.id.torviria_vcore_viewtouchlistener_scale_rom14);
        Object alphaTag = getViewTag(view, R.id.torviria_vcore_viewtouchlistener_alpha_rom14);

        ValueAnimator downAnimator = downTag instanceof ValueAnimator ? (ValueAnimator) downTag : null;

        ValueAnimator upAnimator = upTag instanceof ValueAnimator ? (ValueAnimator) upTag : null;

        // Defaults when the tags are missing or of another type: animType 2 (alpha only), scale
        // 0.90 and alpha 0.30.
        int animType = animTypeTag instanceof Integer ? (Integer) animTypeTag : 2;

        float targetScale = scaleTag instanceof Float ? (Float) scaleTag : 0.90f;

        float targetAlpha = alphaTag instanceof Float ? (Float) alphaTag : 0.30f;

        // The animator is reused across presses, so the listeners from earlier presses are
        // stripped; otherwise update listeners would pile up and apply the values several times.
        if (downAnimator != null) {

            if (downAnimator.isRunning()) {

                downAnimator.cancel();
            }

            downAnimator.removeAllUpdateListeners();
            downAnimator.removeAllListeners();
        }

        float startScaleX = 1.0f;
        float startScaleY = 1.0f;

        float startAlpha = 1.0f;

        // Starting from a running release's current values avoids a jump. For example, a release
        // halfway at scale 0.95 turns into a press from 0.95 to 0.90.
        if (upAnimator != null) {

            if (upAnimator.isRunning()) {

                startScaleX = (float) upAnimator.getAnimatedValue("scaleX");
                startScaleY = (float) upAnimator.getAnimatedValue("scaleY");
                startAlpha = (float) upAnimator.getAnimatedValue("alpha");

                upAnimator.cancel();
            }

            upAnimator.removeAllUpdateListeners();
            upAnimator.removeAllListeners();
        }

        // The first press creates the animator and stores it in the view tag, so later presses
        // reuse it.
        if (downAnimator == null) {

            downAnimator = new ValueAnimator();
            downAnimator.setInterpolator(pressInterpolator);

            setViewTag(view, R.id.torviria_vcore_viewtouchlistener_down_animator_rom14, downAnimator);
        }

        final int capturedAnimType = animType;
        downAnimator.setDuration(200);
        // The listener reads the captured view and type. It is added on every press, which is why
        // the stripping above is needed.
        downAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if ((capturedAnimType & 0b01) != 0) {
                    // The pivot is re-centered on each frame, so scaling stays centered even if
                    // the view's size changes mid-animation.
                    view.setPivotX(view.getWidth() >> 1);
                    view.setPivotY(view.getHeight() >> 1);

                    view.setScaleX((float) animation.getAnimatedValue("scaleX"));
                    view.setScaleY((float) animation.getAnimatedValue("scaleY"));
                }

                if ((capturedAnimType & 0b10) != 0) {
                    setViewAlpha(view, (float) animation.getAnimatedValue("alpha"));
                }
            }
        });

        // All three values are always animated, and the listener decides which of them reach the
        // view.
        downAnimator.setValues(PropertyValuesHolder.ofFloat("scaleX", startScaleX, targetScale),
                PropertyValuesHolder.ofFloat("scaleY", startScaleY, targetScale),
                PropertyValuesHolder.ofFloat("alpha", startAlpha, targetAlpha));
        downAnimator.start();
    }

    /**
     * 执行抬起动画
     */
    public static void animateUp(View view) {
        // Non-clickable views get 0 ms and snap back at once. Clickable views use the duration
        // tag, or 250 ms when it is absent.
        long duration = isClickableView(view) ?
                VStringUtils.safeUnboxInteger(
                        getViewTag(view, R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14),
                        250) : 0;

        Object downTag = getViewTag(view, R.id.torviria_vcore_viewtouchlistener_down_animator_rom14);
        Object upTag = getViewTag(view, R.id.torviria_vcore_viewtouchlistener_up_animator_rom14);
        Object animTypeTag = getViewTag(view, R.id.torviria_vcore_viewtouchlistener_animType_rom14);
        Object scaleTag = getViewTag(view, R.id.torviria_vcore_viewtouchlistener_scale_rom14);
        Object alphaTag = getViewTag(view, R.id.torviria_vcore_viewtouchlistener_alpha_rom14);

        ValueAnimator downAnimator = downTag instanceof ValueAnimator ? (ValueAnimator) downTag : null;

        ValueAnimator upAnimator = upTag instanceof ValueAnimator ? (ValueAnimator) upTag : null;

        int animType = animTypeTag instanceof Integer ? (Integer) animTypeTag : 2;

        // These starting values assume the press has finished at its target scale and alpha.
        float startScaleX = 0.90f;
        float startScaleY = 0.90f;

        if (scaleTag instanceof Float)
            startScaleX = startScaleY = (float) scaleTag;

        float startAlpha = alphaTag instanceof Float ? (Float) alphaTag : 0.30f;

        // An unfinished press hands its current values to the release, so the view returns from
        // wherever it stopped.
        if (downAnimator != null) {

            if (downAnimator.isRunning()) {

                startScaleX = (float) downAnimator.getAnimatedValue("scaleX");
                startScaleY = (float) downAnimator.getAnimatedValue("scaleY");
                startAlpha = (float) downAnimator.getAnimatedValue("alpha");

                downAnimator.cancel();
            }

            downAnimator.removeAllUpdateListeners();
            downAnimator.removeAllListeners();
        }

        if (upAnimator != null) {

            if (upAnimator.isRunning()) {
                upAnimator.cancel();
            }

            upAnimator.removeAllUpdateListeners();
            upAnimator.removeAllListeners();
        }

        // The first release creates the up animator and stores it in the view's tag.
        if (upAnimator == null) {

            upAnimator = new ValueAnimator();
            upAnimator.setInterpolator(pressInterpolator);

            setViewTag(view, R.id.torviria_vcore_viewtouchlistener_up_animator_rom14, upAnimator);
        }

        upAnimator.setDuration(duration);
        upAnimator.removeAllUpdateListeners();

        final int capturedAnimType = animType;
        upAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                if ((capturedAnimType & 0b01) != 0) {

                    view.setPivotX(view.getWidth() >> 1);
                    view.setPivotY(view.getHeight() >> 1);

                    view.setScaleX((float) animation.getAnimatedValue("scaleX"));
                    view.setScaleY((float) animation.getAnimatedValue("scaleY"));
                }

                if ((capturedAnimType & 0b10) != 0) {
                    setViewAlpha(view, (float) animation.getAnimatedValue("alpha"));
                }
            }
        });

        // Always returns to full scale and full alpha.
        upAnimator.setValues(PropertyValuesHolder.ofFloat("scaleX", startScaleX, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", startScaleY, 1.0f),
                PropertyValuesHolder.ofFloat("alpha", startAlpha, 1.0f));
        upAnimator.start();
    }

    /**
     * 判断当前触摸事件是否在控件内部
     */
    public static boolean isMotionInside(final View view, MotionEvent event) {
        // A null event counts as outside, so ACTION_UP then performs no click.
        if (event == null) {
            return false;
        }
        final float localX = event.getX();
        final float localY = event.getY();
        return isPointInside(view, new float[]{localX, localY});
    }

    /**
     * 判断一个点是否在控件范围内
     *
     * @param localX 点坐标，[0]为x，[1]为y
     * @return true是在控件内，false反之
     */
    public static boolean isPointInside(View view, float[] localX) {
        if (localX == null || localX.length < 2) {
            return false;
        } else {
            // Uses view-local coordinates rounded to int. Rect.contains includes the left and top
            // edges and excludes the right and bottom, so on a view 100 pixels wide, x = 100
            // counts as outside.
            Rect mRect = new Rect(0, 0, view.getWidth(), (int) view.getHeight());
            return mRect.contains(Math.round(localX[0]), Math.round(localX[1]));
        }
    }

    /**
     * 判断view是否可用
     */
    public static boolean isViewEnabled(View view) {
        return view != null && view.isEnabled();
    }

    public static boolean isClickableView(View view) {
        return isViewEnabled(view) && view.isClickable();
    }

    public static boolean hasTouchListener(View view) {
        if (view == null)
            return false;

        // Reflectively reads View's internal listener info. Any result that is not an
        // OnTouchListener, including null, counts as having no listener.
        Object listenerInfo = VReflectionUtils.invokeMethod(view, "getListenerInfo", new Class[0], new Object[0]);
        Object touchListener = VReflectionUtils.getDeclaredFieldValue(listenerInfo, "mOnTouchListener");

        return touchListener instanceof View.OnTouchListener;
    }

    /**
     * 设置view的触摸反馈
     *
     * @param view
     * @param clickableView 是否可点击
     */
    public static void setTouchFeedback(View view, int animType, boolean clickableView) {
        // The tag is stored even when an existing listener prevents installing ours.
        setViewTag(view, R.id.torviria_vcore_viewtouchlistener_animType_rom14, animType);

        // An existing touch listener is never replaced.
        if (view != null && !hasTouchListener(view)) {
            view.setOnTouchListener(clickableView ? clickableTouchListener : nonClickableTouchListener);
        }
    }

    public static void setViewTag(View view, int id, Object tag) {
        if (view == null)
            return;

        view.setTag(id, tag);
    }

    /**
     * 高版本设置setTransitionAlpha
     * 低版本setAlpha
     */
    public static void setViewAlpha(View view, float alpha) {
        if (view == null)
            return;

        if (transitionAlphaSupported) {
            try {
                // setTransitionAlpha is a separate transition-only alpha, so it does not overwrite
                // a view's own alpha.
                view.setTransitionAlpha(alpha);

                return;
            } catch (NoSuchMethodError e) {
                transitionAlphaSupported = false;
            }
        }
        view.setAlpha(alpha);
    }

    /**
     * Only two instances exist and every view shares them, so they hold no per-view state beyond
     * the clickable flag.
     */
    private static class TouchFeedbackListener implements View.OnTouchListener {

        public boolean clickable = false;

        public TouchFeedbackListener(boolean clickable) {
            this.clickable = clickable;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ViewTouchFeedback.animateDown(v);
                    break;

                case MotionEvent.ACTION_UP:
                    // A click fires only when the finger lifts inside the view and this listener
                    // is the clickable one.
                    if (ViewTouchFeedback.isMotionInside(v, event) && clickable)
                        v.performClick();
                    // 抬起后同样执行恢复动画

                case MotionEvent.ACTION_CANCEL:
                    ViewTouchFeedback.animateUp(v);
                    break;
            }

            // Returning true consumes the gesture. Returning false lets the view's own
            // onTouchEvent handle the event as well.
            return this.clickable;
        }
    }
}
