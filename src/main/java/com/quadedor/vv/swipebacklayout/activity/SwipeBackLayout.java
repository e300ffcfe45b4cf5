/*
 * Drives a swipe-back gesture on top of ViewDragHelper, which tracks the left edge only. The touch
 * overrides hand events to the helper while the gesture is enabled and contentView is set. The
 * callback moves that view horizontally and reports the drag fraction. On release it settles the
 * view to either edge, and computeScroll animates the settle frame by frame. The activity is
 * finished once the view reaches the full width.
 */
package com.quadedor.vv.swipebacklayout.activity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * 侧滑返回容器: the page's content view is its first child; a drag from the left edge moves it
 * right, and a release past a third of the width (or a fling) slides it out and finishes the
 * activity.
 */
public class SwipeBackLayout extends FrameLayout {

    public interface SwipeBackListener {
        void onSwipeProgress(float fractionAnchor);

        void onSwipeEnd(boolean swipeBackToFinishingActivity);
    }

    public boolean useTranslucentBackground;
    public View previousView;
    public View contentView;
    public Activity activity;

    private boolean enableGesture = true;
    private SwipeBackListener swipeBackListener;
    private final ViewDragHelper dragHelper;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void setSwipeBackListener(SwipeBackListener listener) {
        swipeBackListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the gesture off, or contentView not yet assigned by the host, nothing is
        // intercepted and the children get every touch.
        if (!enableGesture || contentView == null) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees the moves
        // and the up event.
        return true;
    }

    @Override
    public void computeScroll() {
        // The settle animation advances only while this keeps reposting, so dropping it would
        // freeze the view mid-slide.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        private boolean edgeTouched;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only a pointer that went down on the left edge can grab the content view, so drags
            // starting elsewhere never move it.
            return child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            edgeTouched = true;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            dragHelper.captureChildView(contentView, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Clamps left to the range 0 to width, so the view can never be dragged past its
            // resting place to the left.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (swipeBackListener != null && getWidth() > 0) {
                // The fraction is left over width, e.g. 450 of 900 gives 0.5. The width check
                // avoids dividing by zero before layout.
                swipeBackListener.onSwipeProgress((float) left / getWidth());
            }
            // Settling to the full width lands here. The isFinishing check keeps later position
            // callbacks from finishing the activity twice.
            if (left >= getWidth() && activity != null && !activity.isFinishing()) {
                if (swipeBackListener != null) {
                    swipeBackListener.onSwipeEnd(true);
                }
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            edgeTouched = false;
            // && binds tighter than ||. A fast rightward fling always finishes. Otherwise, e.g.
            // width 900, left 400 > 300 finishes unless the release is a fast leftward fling.
            boolean finish = xvel > dragHelper.getMinVelocity() || xvel >= -dragHelper.getMinVelocity()
                    && releasedChild.getLeft() > getWidth() / 3;
            if (!finish && swipeBackListener != null) {
                swipeBackListener.onSwipeEnd(false);
            }
            dragHelper.settleCapturedViewAt(finish ? getWidth() : 0, 0);
            invalidate();
        }
    }
}
