package com.quadedor.vv.baselibrary.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.quadedor.vv.dragbacklayout.BezierInterpolator;

/**
 * 按压动效: the press and release halves of the module's touch feedback (fade, highlight, mask,
 * scale, pivot scale). Each press animation in ViewUtils2 is undone by its release here.
 */
public final class PressAnimUtils {
    private static final float PIVOT_PRESS_SCALE = 0.95f;

    private PressAnimUtils() {
    }

    private static void start(View view, long duration, ObjectAnimator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.setInterpolator(new BezierInterpolator(0.25f, 0.1f, 0.25f));
        set.start();
    }

    /** Undoes the fade press: alpha back to 1. */
    public static void releaseFadePress(View view) {
        if (view == null) {
            return;
        }
        start(view, 250, ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 1.0f));
    }

    /** Highlight press: the pressed view dims a little. */
    public static void startHighlightPress(View view) {
        if (view == null) {
            return;
        }
        start(view, 200, ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0.7f));
    }

    public static void releaseHighlightPress(View view) {
        if (view == null) {
            return;
        }
        start(view, 250, ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 1.0f));
    }

    /** Undoes the mask press: the mask above the view goes clear again. */
    public static void releaseMaskPress(View mask) {
        if (mask == null) {
            return;
        }
        start(mask, 350, ObjectAnimator.ofFloat(mask, View.ALPHA, mask.getAlpha(), 0.0f));
    }

    /** Undoes the scale press: scale and alpha back to 1. */
    public static void releaseScalePress(View view) {
        if (view == null) {
            return;
        }
        start(view, 250,
                ObjectAnimator.ofFloat(view, View.SCALE_X, view.getScaleX(), 1.0f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, view.getScaleY(), 1.0f),
                ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 1.0f));
    }

    /** Pivot press: the view shrinks about the given point. */
    public static void startPivotPress(View view, int pivotX, int pivotY) {
        if (view == null) {
            return;
        }
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
        start(view, 200,
                ObjectAnimator.ofFloat(view, View.SCALE_X, view.getScaleX(), PIVOT_PRESS_SCALE),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, view.getScaleY(), PIVOT_PRESS_SCALE));
    }

    public static void releasePivotPress(View view, int pivotX, int pivotY) {
        if (view == null) {
            return;
        }
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
        start(view, 250,
                ObjectAnimator.ofFloat(view, View.SCALE_X, view.getScaleX(), 1.0f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, view.getScaleY(), 1.0f));
    }

    /**
     * Undoes the press of a drag-back card; the card springs back about the pivot it was pressed
     * at. The direction names the side the card is aligned to in its row.
     */
    public static void releaseDragBackPress(View view, int alignDirection, int pivotX, int pivotY) {
        releasePivotPress(view, pivotX, pivotY);
    }
}
