package com.quadedor.vv.ad.view.slidingLayout;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.customview.widget.ViewDragHelper;

/**
 * The sliding ad layout's drag helper: touch drags and flings go through androidx's ViewDragHelper;
 * a slide between two tops over a given time (smoothSlideViewFromTo) runs on its own scroller, with
 * the interpolator the layout sets, and reports each step to the callback as a drag would.
 */
public final class ChildModeCallback {

    /**
     * The layout's drag callback; the same hooks as androidx's ViewDragHelper.Callback.
     */
    public abstract static class Callback extends ViewDragHelper.Callback {
    }

    private final Callback callback;
    private final ViewDragHelper helper;
    private OverScroller scroller;
    private View slidingChild;

    private ChildModeCallback(ViewGroup parent, float sensitivity, Callback callback) {
        this.callback = callback;
        this.helper = ViewDragHelper.create(parent, sensitivity, callback);
        this.scroller = new OverScroller(parent.getContext());
    }

    public static ChildModeCallback create(ViewGroup parent, float sensitivity, Callback callback) {
        return new ChildModeCallback(parent, sensitivity, callback);
    }

    public void setInterpolator(Context context, Interpolator interpolator) {
        stopSlide();
        scroller = new OverScroller(context, interpolator);
    }

    /**
     * Places the child's top at fromTop, then slides it to toTop in duration milliseconds; the
     * parent's computeScroll drives it through continueSettling.
     */
    public void smoothSlideViewFromTo(View child, int fromTop, int toTop, int duration) {
        if (child == null) {
            return;
        }
        helper.abort();
        stopSlide();
        moveTo(child, fromTop);
        slidingChild = child;
        scroller.startScroll(child.getLeft(), fromTop, 0, toTop - fromTop, duration);
        callback.onViewDragStateChanged(ViewDragHelper.STATE_SETTLING);
    }

    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        stopSlide();
        return helper.smoothSlideViewTo(child, finalLeft, finalTop);
    }

    public boolean continueSettling(boolean deferCallbacks) {
        View child = slidingChild;
        if (child == null) {
            return helper.continueSettling(deferCallbacks);
        }
        boolean running = scroller.computeScrollOffset();
        moveTo(child, scroller.getCurrY());
        if (!running) {
            slidingChild = null;
            callback.onViewDragStateChanged(ViewDragHelper.STATE_IDLE);
        }
        return running;
    }

    public int getViewDragState() {
        return slidingChild != null ? ViewDragHelper.STATE_SETTLING : helper.getViewDragState();
    }

    public int getTouchSlop() {
        return helper.getTouchSlop();
    }

    public void captureChildView(View childView, int activePointerId) {
        stopSlide();
        helper.captureChildView(childView, activePointerId);
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        return helper.shouldInterceptTouchEvent(ev);
    }

    public void processTouchEvent(MotionEvent ev) {
        helper.processTouchEvent(ev);
    }

    public void cancel() {
        helper.cancel();
    }

    /**
     * Ends any slide at once, the child at its final top.
     */
    public void abort() {
        View child = slidingChild;
        if (child != null) {
            scroller.abortAnimation();
            moveTo(child, scroller.getFinalY());
            slidingChild = null;
            callback.onViewDragStateChanged(ViewDragHelper.STATE_IDLE);
        }
        helper.abort();
    }

    private void stopSlide() {
        if (slidingChild != null) {
            scroller.abortAnimation();
            slidingChild = null;
        }
    }

    private void moveTo(View child, int top) {
        int dy = top - child.getTop();
        if (dy != 0) {
            child.offsetTopAndBottom(dy);
            callback.onViewPositionChanged(child, child.getLeft(), top, 0, dy);
        }
    }
}
