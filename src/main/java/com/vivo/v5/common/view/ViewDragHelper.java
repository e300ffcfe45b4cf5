/*
 * Keeps per-pointer touch history in arrays indexed by pointer id, grown on demand, plus a bitmask
 * of the ids that are down. The parent's touch code feeds this history, captures a child through
 * the callback, releases it with velocities from the VelocityTracker, and settles it with an
 * OverScroller. Call saveInitialMotion for a pointer before reportNewEdgeDrags uses it. A settle
 * needs a captured view: settleCapturedViewAt starts it, and the parent then calls
 * continueSettling once per frame until it returns false.
 */
package com.vivo.v5.common.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import java.util.Arrays;

/**
 * Drags one child of a parent view vertically and settles it back. Its motion state stands in
 * public fields, so the parent's own touch handling can drive it step by step. Drag states: 0
 * idle, 1 dragging, 2 settling.
 */
public class ViewDragHelper {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    /**
     * Width of the edge band that getEdgesTouched tests, in dp; the constructor converts it to
     * pixels.
     */
    private static final int EDGE_SIZE_DP = 20;
    private static final int MAX_SETTLE_DURATION = 600;

    /**
     * Ease-out curve f(t) = (t - 1)^5 + 1, with f(0) = 0, f(0.5) = 0.96875 and f(1) = 1, so a
     * settle covers most of its distance early and slows into place.
     */
    private static final Interpolator QUINTIC = t -> {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    };

    /**
     * What the parent decides about a drag: which child may be captured, how far and where it may
     * move, and what happens when it moves or is let go.
     */
    public abstract static class ViewDragCallback {
        public abstract boolean tryCaptureView(View child);

        /**
         * The default of 0 disables vertical dragging: checkTouchSlop then always fails, and
         * settleCapturedViewAt times its settle against a range of 1.
         */
        public int getViewVerticalDragRange() {
            return 0;
        }

        public int clampViewPositionVertical(int top, int dy) {
            return 0;
        }

        /**
         * Called by continueSettling after each frame that moved the view, with its new left and
         * top and the step taken.
         */
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        /**
         * Called by dispatchViewReleased; calling settleCapturedViewAt from here puts the helper
         * in STATE_SETTLING and keeps the captured view.
         */
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }
    }

    public int dragState;
    public int activePointerId = -1;
    /**
     * The motion arrays are indexed by pointer id, not pointer index, and stay null until the
     * first saveInitialMotion.
     */
    public float[] initialMotionX;
    public float[] initialMotionY;
    public float[] lastMotionX;
    public float[] lastMotionY;
    public int[] initialEdgesTouched;
    /**
     * Filled by the parent; cancel recycles it and sets it to null, and without one a release
     * reports zero velocity.
     */
    public VelocityTracker velocityTracker;
    public View capturedView;
    public final ViewDragCallback callback;

    /**
     * Edge bits, as in getEdgesTouched, that each pointer has moved away from past the touch slop.
     */
    private int[] edgeDragsInProgress;
    private int pointersDown;
    private final ViewGroup parentView;
    private final int touchSlop;
    private final int edgeSize;
    private final float maxVelocity;
    private final OverScroller scroller;

    private ViewDragHelper(Context context, ViewGroup parent, ViewDragCallback callback) {
        this.parentView = parent;
        this.callback = callback;
        ViewConfiguration vc = ViewConfiguration.get(context);
        this.touchSlop = vc.getScaledTouchSlop();
        this.maxVelocity = vc.getScaledMaximumFlingVelocity();
        // 20 dp rounded to pixels: at density 2.75, 55 + 0.5 truncates to 55 px.
        this.edgeSize = (int) (EDGE_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        this.scroller = new OverScroller(context, QUINTIC);
    }

    public static ViewDragHelper create(ViewGroup parent, ViewDragCallback callback) {
        return new ViewDragHelper(parent.getContext(), parent, callback);
    }

    public void cancel() {
        activePointerId = -1;
        clearMotionHistory();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void clearMotionHistory() {
        if (initialMotionX == null) {
            return;
        }
        Arrays.fill(initialMotionX, 0);
        Arrays.fill(initialMotionY, 0);
        Arrays.fill(lastMotionX, 0);
        Arrays.fill(lastMotionY, 0);
        Arrays.fill(initialEdgesTouched, 0);
        Arrays.fill(edgeDragsInProgress, 0);
        pointersDown = 0;
    }

    public void clearMotionHistory(int pointerId) {
        if (initialMotionX == null || !isPointerDown(pointerId)) {
            return;
        }
        initialMotionX[pointerId] = 0;
        initialMotionY[pointerId] = 0;
        lastMotionX[pointerId] = 0;
        lastMotionY[pointerId] = 0;
        initialEdgesTouched[pointerId] = 0;
        edgeDragsInProgress[pointerId] = 0;
        // Clears the pointer's bit: pointersDown 0b101 with id 2 becomes 0b001.
        pointersDown &= ~(1 << pointerId);
    }

    private void ensureMotionHistorySizeForId(int pointerId) {
        // Grows every array to pointerId + 1; copyOf keeps the saved entries and zero-fills the
        // new ones, so length 2 with id 4 becomes length 5.
        if (initialMotionX == null || initialMotionX.length <= pointerId) {
            int size = pointerId + 1;
            initialMotionX = initialMotionX == null ? new float[size] : Arrays.copyOf(initialMotionX, size);
            initialMotionY = initialMotionY == null ? new float[size] : Arrays.copyOf(initialMotionY, size);
            lastMotionX = lastMotionX == null ? new float[size] : Arrays.copyOf(lastMotionX, size);
            lastMotionY = lastMotionY == null ? new float[size] : Arrays.copyOf(lastMotionY, size);
            initialEdgesTouched = initialEdgesTouched == null ? new int[size] : Arrays.copyOf(initialEdgesTouched, size);
            edgeDragsInProgress = edgeDragsInProgress == null ? new int[size] : Arrays.copyOf(edgeDragsInProgress, size);
        }
    }

    public void saveInitialMotion(float x, float y, int pointerId) {
        ensureMotionHistorySizeForId(pointerId);
        // Last motion starts at the down point, so later deltas are measured from there.
        initialMotionX[pointerId] = lastMotionX[pointerId] = x;
        initialMotionY[pointerId] = lastMotionY[pointerId] = y;
        initialEdgesTouched[pointerId] = getEdgesTouched((int) x, (int) y);
        pointersDown |= 1 << pointerId;
    }

    public void saveLastMotion(MotionEvent ev) {
        int pointerCount = ev.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            int pointerId = ev.getPointerId(i);
            // Pointers with no saved down are skipped, as their slots may not exist in the arrays.
            if (!isValidPointerForActionMove(pointerId)) {
                continue;
            }
            lastMotionX[pointerId] = ev.getX(i);
            lastMotionY[pointerId] = ev.getY(i);
        }
    }

    private boolean isPointerDown(int pointerId) {
        return (pointersDown & 1 << pointerId) != 0;
    }

    public boolean isValidPointerForActionMove(int pointerId) {
        return pointerId >= 0 && isPointerDown(pointerId);
    }

    /**
     * Edges of the parent (1 left, 2 top, 4 right, 8 bottom) that the point lies near.
     */
    private int getEdgesTouched(int x, int y) {
        int result = 0;
        // Compares against the parent's own bounds: with left 0 and edgeSize 55, x = 30 sets 1,
        // and a point near the top-left corner gives 1 | 2 = 3.
        if (x < parentView.getLeft() + edgeSize) result |= 1;
        if (y < parentView.getTop() + edgeSize) result |= 2;
        if (x > parentView.getRight() - edgeSize) result |= 4;
        if (y > parentView.getBottom() - edgeSize) result |= 8;
        return result;
    }

    /**
     * Marks the edges that the pointer started on as dragged once it has moved past the touch
     * slop away from them.
     */
    public void reportNewEdgeDrags(float dx, float dy, int pointerId) {
        // dx and dy count away from the edge: starting at the left edge with a slop of 24, dx = 30
        // sets 1, while dx = -30 does not.
        int touched = initialEdgesTouched[pointerId];
        int started = 0;
        if ((touched & 1) != 0 && dx > touchSlop) started |= 1;
        if ((touched & 2) != 0 && dy > touchSlop) started |= 2;
        if ((touched & 4) != 0 && -dx > touchSlop) started |= 4;
        if ((touched & 8) != 0 && -dy > touchSlop) started |= 8;
        edgeDragsInProgress[pointerId] |= started;
    }

    public View findTopChildUnder(int x, int y) {
        // Walks from the last child to the first, so the child drawn on top wins; the right and
        // bottom bounds are exclusive.
        for (int i = parentView.getChildCount() - 1; i >= 0; i--) {
            View child = parentView.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /**
     * True when the child can be dragged vertically and the move is past the touch slop.
     */
    public boolean checkTouchSlop(View child, float dy) {
        if (child == null) {
            return false;
        }
        // A null child fails; being draggable means the callback's range is above 0, and only dy
        // is measured, so a purely sideways move never passes.
        return callback.getViewVerticalDragRange() > 0 && Math.abs(dy) > touchSlop;
    }

    public boolean tryCaptureViewForDrag(View toCapture, int pointerId) {
        if (toCapture == capturedView && activePointerId == pointerId) {
            return true;
        }
        if (toCapture != null && callback.tryCaptureView(toCapture)) {
            activePointerId = pointerId;
            capturedView = toCapture;
            dragState = STATE_DRAGGING;
            return true;
        }
        return false;
    }

    public void releaseViewForPointerUp() {
        float xvel = 0;
        float yvel = 0;
        if (velocityTracker != null) {
            // Units of 1000 give pixels per second, capped at the fling maximum and read for the
            // active pointer.
            velocityTracker.computeCurrentVelocity(1000, maxVelocity);
            xvel = velocityTracker.getXVelocity(activePointerId);
            yvel = velocityTracker.getYVelocity(activePointerId);
        }
        dispatchViewReleased(xvel, yvel);
    }

    public void dispatchViewReleased(float xvel, float yvel) {
        // The callback may start a settle, which moves dragState to STATE_SETTLING and keeps
        // capturedView for continueSettling.
        callback.onViewReleased(capturedView, xvel, yvel);
        if (dragState == STATE_DRAGGING) {
            // the callback started no settle: the drag is over
            dragState = STATE_IDLE;
            capturedView = null;
        }
    }

    /**
     * Animates the captured view to the given position; continueSettling() moves it on each
     * frame. Returns false when it is already there.
     */
    public boolean settleCapturedViewAt(int finalLeft, int finalTop) {
        if (capturedView == null) {
            return false;
        }
        int startLeft = capturedView.getLeft();
        int startTop = capturedView.getTop();
        int dx = finalLeft - startLeft;
        int dy = finalTop - startTop;
        // Already in place: any running scroll is stopped and the helper goes idle, with
        // capturedView kept.
        if (dx == 0 && dy == 0) {
            scroller.abortAnimation();
            dragState = STATE_IDLE;
            return false;
        }
        // At least 1, so a zero range can't divide by zero.
        int range = Math.max(1, callback.getViewVerticalDragRange());
        // The time grows with the vertical distance against the drag range and ignores dx: dy 300
        // over range 600 gives (0.5 + 1) * 256 = 384 ms, while dy 1200 gives 768, capped to 600.
        int duration = Math.min(MAX_SETTLE_DURATION, (int) ((Math.abs(dy) / (float) range + 1) * 256));
        scroller.startScroll(startLeft, startTop, dx, dy, duration);
        dragState = STATE_SETTLING;
        return true;
    }

    /**
     * One frame of a settle; true while it goes on.
     */
    public boolean continueSettling() {
        if (dragState == STATE_SETTLING) {
            boolean keepGoing = scroller.computeScrollOffset();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            // Steps are measured from where the view is now, so the view lands on the scroller's
            // position even if it was moved in between.
            int dx = x - capturedView.getLeft();
            int dy = y - capturedView.getTop();
            ViewOffsetHelper.offsetLeftAndRight(capturedView, dx);
            ViewOffsetHelper.offsetTopAndBottom(capturedView, dy);
            if (dx != 0 || dy != 0) {
                callback.onViewPositionChanged(capturedView, x, y, dx, dy);
            }
            // The scroller can reach its final point before its time runs out; the settle ends
            // there.
            if (keepGoing && x == scroller.getFinalX() && y == scroller.getFinalY()) {
                scroller.abortAnimation();
                keepGoing = false;
            }
            if (!keepGoing) {
                dragState = STATE_IDLE;
            }
        }
        return dragState == STATE_SETTLING;
    }
}
