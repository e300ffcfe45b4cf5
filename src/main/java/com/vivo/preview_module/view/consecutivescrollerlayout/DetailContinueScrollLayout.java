/*
 * Stacks its children vertically and scrolls the whole column itself. A vertical drag past the
 * touch slop is taken from the children and moves the scroll offset, and on release a fling runs
 * through an OverScroller that computeScroll drives. Drags, flings and outside scrollTo calls all
 * pass through the scrollTo override, which clamps the offset to the range from getScrollRange.
 * Each real change of offset reaches onScrollChanged, which reports the child at the top to the
 * listener. A finger going down first stops a running fling and the attached top animator.
 */
package com.vivo.preview_module.view.consecutivescrollerlayout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.vivo.preview_module.view.TouchInterceptChild;

/**
 * The detail page's web container on the horizontal information flow: its children (the web view,
 * then what follows it) stand one under the other and scroll as one column. The listener is told
 * which child is at the top, the total offset, and that child's top before and after each scroll.
 */
public class DetailContinueScrollLayout extends LinearLayout implements TouchInterceptChild {

    public interface OnVerticalScrollChangeListener {
        void onScrollChange(View child, int offset, int top, int oldTop);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    /**
     * Drives flings; computeScroll reads its position each frame.
     */
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Obtained on the first touch event and recycled on up or cancel, so each gesture measures its
     * own velocity.
     */
    private VelocityTracker velocityTracker;
    private OnVerticalScrollChangeListener scrollChangeListener;
    private ObjectAnimator topAnimator;
    /**
     * When false, moves are never taken from the children, so they keep the gesture.
     */
    private boolean shouldIntercept = true;
    /**
     * Set once a move passes the slop; while true, the events come to onTouchEvent instead of the
     * children.
     */
    private boolean dragging;
    private float lastY;

    public DetailContinueScrollLayout(Context context) {
        this(context, null);
    }

    public DetailContinueScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        // The slop and the fling limits come scaled to the screen density.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnVerticalScrollChangeListener(OnVerticalScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    /** The running scroll-to-top animation; a touch or stopScroll cancels it. */
    public void setTopAnimator(ObjectAnimator animator) {
        topAnimator = animator;
    }

    public void stopScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (topAnimator != null && topAnimator.isRunning()) {
            topAnimator.cancel();
        }
    }

    @Override
    public void setShouldInterceptTouchEvent(boolean shouldIntercept) {
        this.shouldIntercept = shouldIntercept;
    }

    /**
     * This is the lowest bottom of the visible children minus this layout's height, and never
     * negative. Bottoms of 1200 and 1000 in an 800 px layout give 400; a column shorter than the
     * layout gives 0, and then there is nothing to drag.
     */
    private int getScrollRange() {
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                contentHeight = Math.max(contentHeight, child.getBottom());
            }
        }
        return Math.max(0, contentHeight - getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children keep their own heights: a child asking for the whole height gets this layout's
        // height, and the column may run past the bottom, to be reached by scrolling.
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
                child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                        child.getLayoutParams().width), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down only resets: it stops any motion and records where the finger started, and it
        // returns false, so a tap stays with the children.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopScroll();
            lastY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && shouldIntercept
                && Math.abs(ev.getY() - lastY) > touchSlop && getScrollRange() > 0) {
            // Once taken, the gesture is kept to its end. lastY moves here so the first scroll
            // step starts from this point, not from the down.
            dragging = true;
            lastY = ev.getY();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopScroll();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up makes dy positive and the offset grow: lastY 500 and y 480
                // give dy 20.
                int dy = (int) (lastY - event.getY());
                lastY = event.getY();
                scrollTo(0, getScrollY() + dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // The tracker gives px per second, positive when the finger moves down; negated,
                // it matches the scroll direction. The fling runs between 0 and the scroll range.
                int velocity = (int) -velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling(0, getScrollY(), 0, velocity, 0, 0, 0, getScrollRange());
                    postInvalidateOnAnimation();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's position and asks for another frame until the fling
        // ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // With a range of 300, y 350 becomes 300 and y -20 becomes 0.
        super.scrollTo(x, Math.max(0, Math.min(y, getScrollRange())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener == null) {
            return;
        }
        // The child at the top is the first one whose bottom lies below the scrolled offset.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child.getBottom() > t) {
                // top is the child's top relative to the visible area after the scroll, and oldTop
                // is the same before it. With tops 0 and 1000, t 1100 and oldt 1050 report the
                // second child with top -100 and oldTop -50.
                scrollChangeListener.onScrollChange(child, t, child.getTop() - t, child.getTop() - oldt);
                return;
            }
        }
    }
}
