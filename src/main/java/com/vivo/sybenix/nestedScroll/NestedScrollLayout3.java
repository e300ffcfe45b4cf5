/*
 * Adapts the spring-capable NestedScrollLayout to the NestedScrollingParent2 and
 * NestedScrollingParent3 contracts so that children reporting scroll types can drive its
 * overscroll. Untyped callbacks are forwarded to the typed overloads as touch events. Pre-scroll
 * goes to onPreScroll, and only touch-type leftover scroll reaches the base class handling.
 * Stopping a scroll while the offset is nonzero starts a spring back through mScroller.
 * onNestedPreFling either swallows the fling while an overscroll is active or passes its velocity
 * to onPreFling. The offset, flags, helper and scroller all come from the base class.
 */
package com.vivo.sybenix.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.ViewCompat;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import sybenix.SpringLog;

public class NestedScrollLayout3 extends NestedScrollLayout implements NestedScrollingParent2,
        NestedScrollingParent3 {

    public NestedScrollLayout3(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Older children call these untyped versions, which carry no scroll type. Each one is
     * therefore treated as a touch scroll and routed to its typed overload.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return onStartNestedScroll(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(View target) {
        onStopNestedScroll(target, ViewCompat.TYPE_TOUCH);
    }

    public NestedScrollLayout3(@NonNull Context context, @Nullable AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed,
                                  int type) {
        // The type is ignored here, so touch and non-touch pre-scroll both go to onPreScroll
        // together with the consumed array.
        onPreScroll(dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        // Routes to the seven-argument overload with the caller's type, so the touch check there
        // applies to this path.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                type, mNestedScrollingV2ConsumedCompat);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes,
                                       int type) {
        // This calls super rather than this class's three-argument overload, because that overload
        // forwards back here and would loop.
        super.onNestedScrollAccepted(child, target, axes);
        SpringLog.verbose("NestedScrollLayout", "onNestedScrollAccepted");
        // Records the accepted axes and type so that getNestedScrollAxes reports them.
        mParentHelper.onNestedScrollAccepted(child, target, axes, type);
        // Kept only for the length of one nested scroll; onStopNestedScroll sets it back to null.
        mNestedScrollingTarget = target;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        SpringLog.verbose("NestedScrollLayout", "onStartNestedScroll2");
        // Only the axis that matches the layout orientation is accepted, for every scroll type.
        // For example, a vertical layout refuses an axes value that carries only
        // SCROLL_AXIS_HORIZONTAL.
        if (getOrientation() == LinearLayout.VERTICAL) {
            return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
        }
        return (axes & View.SCROLL_AXIS_HORIZONTAL) != 0;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        SpringLog.verbose("NestedScrollLayout", "onStopNestedScroll, mMoveDistance = " + mMoveDistance);
        mParentHelper.onStopNestedScroll(target, type);
        // A nonzero offset means content was pulled past an edge. Setting mIsOverScrollTriggered
        // makes onNestedPreFling swallow flings while that flag stays set.
        if (mMoveDistance != 0) {
            mIsOverScrollTriggered = true;
            boolean isVertical = getOrientation() == LinearLayout.VERTICAL;
            if (isVertical) {
                // The offset is truncated to an int before being passed with two zeros, so 37.8
                // becomes 37.
                mScroller.springBackY((int) mMoveDistance, 0, 0);
            } else {
                mScroller.springBackX((int) mMoveDistance, 0, 0);
            }
            // Requests a redraw on the next animation frame so that the spring motion started
            // above can be drawn.
            postInvalidateOnAnimation();
        }
        mNestedScrollingTarget = null;
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type, @NonNull int[] consumed) {
        // Non-touch scrolls, such as a child's own fling, are dropped here, so leftover fling
        // distance never pushes the layout into overscroll and consumed is left unchanged.
        if (type == ViewCompat.TYPE_TOUCH) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return mParentHelper.getNestedScrollAxes();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        SpringLog.verbose("NestedScrollLayout", "onNestedPreFling, velocityX = " + velocityX + ", velocityY = "
                + velocityY + ", moveDistance = " + mMoveDistance);
        // Returning true consumes the fling, so the child does not fling while the layout is
        // offset or springing back.
        if (mMoveDistance != 0 || mIsOverScrollTriggered) {
            return true;
        } else {
            boolean isVertical = getOrientation() == LinearLayout.VERTICAL;
            if (isVertical) {
                // Vertical example: a velocityY of -800 with top overscroll disabled returns false
                // without calling onPreFling, which leaves the fling entirely to the child.
                if (!mIsTopOverScrollEnabled && velocityY < 0) {
                    return false;
                }

                if (!mIsBottomOverScrollEnabled && velocityY > 0) {
                    return false;
                }
            } else {
                // For horizontal layouts a negative velocity counts against the left edge flag
                // and a positive one against the right.
                if (!mIsLeftOverScrollEnabled && velocityX < 0) {
                    return false;
                }

                if (!mIsRightOverScrollEnabled && velocityX > 0) {
                    return false;
                }
            }

            // This path also returns false, so the child still flings as usual and onPreFling only
            // learns the velocity.
            onPreFling(velocityX, velocityY);
            return false;
        }
    }
}
