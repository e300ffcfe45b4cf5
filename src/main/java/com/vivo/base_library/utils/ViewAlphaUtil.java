/*
 * Fades views' alpha with one shared curve, either on demand or as press feedback from touch
 * listeners. Press feedback dims to a given alpha in 200 ms on down, and returns to 1 in 250 ms on
 * up, cancel or outside. It can be applied to a view itself or, through setTouchAlphaForList, to a
 * group of views driven by one target's touches. A view has a single OnTouchListener, so
 * installing this feedback replaces any listener already set on it, and clearTouchListeners
 * removes it.
 */
package com.vivo.base_library.utils;

import android.animation.Animator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.util.Arrays;
import java.util.List;

public abstract class ViewAlphaUtil {

    /**
     * Animates rather than jumps: the alpha reaches its value over 250 ms.
     */
    public static void setViewAlpha(View view, float alpha) {
        animateViewAlpha(view, alpha, null);
    }

    /**
     * A null view is ignored. Passing a null listener clears any listener left on the view's
     * animator by an earlier call.
     */
    public static void animateViewAlpha(View view, float alpha, Animator.AnimatorListener listener) {
        if (view == null) {
            return;
        }

        view.animate()
                .alpha(alpha)
                .setDuration(250)
                .setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1f))
                .setListener(listener)
                .start();
    }

    public static class ViewAlphaTouchListener implements View.OnTouchListener {
        private final float pressedAlpha;

        public ViewAlphaTouchListener() {
            this(0.3f);
        }

        public ViewAlphaTouchListener(float pressedAlpha) {
            this.pressedAlpha = pressedAlpha;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LogUtils2.debug("ViewAlphaUtil", "onTouch................." + v);
            // The action is compared unmasked, so secondary-pointer down and up events fall to
            // default and leave alpha as it is.
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    applyTouchAlpha(v, true, pressedAlpha);
                    LogUtils2.debug("ViewAlphaUtil", "ACTION_DOWN.............");
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                    applyTouchAlpha(v, false, pressedAlpha);
                    LogUtils2.debug("ViewAlphaUtil", "ACTION_UP...............");
                    break;
                default:
                    LogUtils2.debug("ViewAlphaUtil", "default.................");
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling, such
            // as clicks, still runs.
            return false;
        }
    }

    /**
     * 通用：给view设置点击变化状态
     * 按下设置0.3的alpha 动效200, 抬起恢复 动效250
     *
     * @param view
     */
    public static void setTouchAlphaListener(View view) {
        if (view == null) {
            return;
        }
        // The no-argument listener dims to 0.3, matching the comment above.
        view.setOnTouchListener(new ViewAlphaTouchListener());
    }

    /** The same press feedback, dimmed to the given alpha. */
    public static void setTouchAlphaListener(View view, float pressedAlpha) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new ViewAlphaTouchListener(pressedAlpha));
    }

    /**
     * Starting a new alpha animation on the view cancels the running one, so a quick release
     * reverses a half-finished press fade from its current value.
     */
    private static void applyTouchAlpha(View view, boolean pressed, float pressedAlpha) {
        view.animate()
                .alpha(pressed ? pressedAlpha : 1f)
                .setDuration(pressed ? 200 : 250)
                .setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1f))
                .start();
    }

    /**
     * Null or empty input is ignored, and null entries are skipped.
     */
    public static void clearTouchListeners(View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnTouchListener(null);
            }
        }
    }

    /**
     * Each view gets the default 0.3 dim; null entries are skipped inside setTouchAlphaListener.
     */
    public static void setTouchAlphaListeners(View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            setTouchAlphaListener(view);
        }
    }


    /**
     * 公用方法
     * 触摸target时，encloseViewIdList中的view同步产生按压透明度变化
     */
    public static void setTouchAlphaForList(View target, final List<View> encloseViewIdList) {
        // The listener goes on target only; target itself is dimmed only if it is also in the
        // list.
        if (target == null || encloseViewIdList == null || encloseViewIdList.isEmpty()) {
            return;
        }
        target.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                LogUtils2.debug("ViewAlphaUtil", "onTouch................." + view);
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Entries of the list are animated without a null check, so every element
                        // must be a non-null view.
                        for (View v : encloseViewIdList) {
                            applyTouchAlpha(v, true, 0.3f);
                        }
                        LogUtils2.debug("ViewAlphaUtil", "ACTION_DOWN.............");

                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                        for (View v : encloseViewIdList) {
                            applyTouchAlpha(v, false, 0.3f);
                        }
                        LogUtils2.debug("ViewAlphaUtil", "ACTION_UP...............");
                        break;
                    default:
                        LogUtils2.debug("ViewAlphaUtil", "default.................");
                        break;
                }
                return false;
            }
        });
    }

    public static void setTouchAlphaForViews(View target, View... views) {
        // Arrays.asList is backed by the varargs array, so the listener sees the same views the
        // caller passed.
        setTouchAlphaForList(target, views != null ? Arrays.asList(views) : null);
    }

    /**
     * increase 为 null 时总是设置；为 true 时仅当当前alpha小于目标值时设置；
     * 为 false 时仅当当前alpha大于目标值时设置
     */
    public static void setAlphaForList(float alpha, Boolean increase, List<View> viewList) {
        if (viewList == null || viewList.isEmpty()) {
            return;
        }
        for (View view : viewList) {
            if (view == null) {
                continue;
            }
            // Short-circuiting unboxes increase only when it is non-null. Example: alpha 0.5 with
            // increase true sets a view at 0.3 to 0.5, but leaves a view at 0.8 alone.
            if (increase == null
                    || (increase && view.getAlpha() < alpha)
                    || (!increase && view.getAlpha() > alpha)) {
                view.setAlpha(alpha);
            }
        }
    }


    public static void setAlphaForViews(float alpha, Boolean increase, View... views) {
        setAlphaForList(alpha, increase, views != null ? Arrays.asList(views) : null);
    }

}
