/*
 * Horizontal refresh layout that coordinates touch handling with an enclosing RecyclerView and
 * SwipeToLoadLayout. On the first pre-draw after init it walks up the parents to find each
 * ancestor, then removes its listener. In handleTouchEvent, a down blocks interception at every
 * level. A move keeps the outer two levels blocked only while the child can scroll in the drag
 * direction, and blocks the direct parent once sideways motion latches. Up or cancel releases
 * everything. Without a RecyclerView ancestor, touch events are ignored.
 */
package com.quadedor.vv.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.refresh.SwipeToLoadLayout;
import com.quadedor.vv.horizontalrefreshlayout.HorizontalRefreshLayout;

/**
 * @description 水平刷新控件，需外层嵌套一个RecyclerView，否则将不会生效
 */
public class SearchHorizontalRefreshLayout extends HorizontalRefreshLayout {
    /**
     * Both fields are null until the first pre-draw, and handleTouchEvent does nothing while
     * recyclerView is null.
     */
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;

    public SearchHorizontalRefreshLayout(Context context) {
        super(context);
    }

    public SearchHorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHorizontalRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void init() {
        super.init();
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Stops looking once the view hierarchy leaves plain Views
                View v = (View) getParent();
                // If the walk reaches a non-View parent before any RecyclerView, the listener
                // removes itself and returns. Both fields then stay null and touch handling stays
                // off.
                while (v != null) {
                    if (!(v instanceof RecyclerView)) {
                        if (v.getParent() instanceof View) {
                            v = (View) v.getParent();
                        } else {
                            getViewTreeObserver().removeOnPreDrawListener(this);
                            // Returning false cancels this frame's draw. Every exit path removes
                            // the listener, so the search runs only once.
                            return false;
                        }
                    } else {
                        break;
                    }
                }
                recyclerView = (RecyclerView) v;
                // The swipe-layout walk starts again from the direct parent, so that layout may
                // sit above or below the RecyclerView. If none is found, recyclerView is still set
                // and swipeLayout stays null.
                View v1 = (View) getParent();
                while (v1 != null) {
                    if (!(v1 instanceof SwipeToLoadLayout)) {
                        if (v1.getParent() instanceof View) {
                            v1 = (View) v1.getParent();
                        } else {
                            getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    } else {
                        break;
                    }
                }
                swipeLayout = (SwipeToLoadLayout) v1;
                getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    private int lastX = 0;
    private int lastY = 0;
    private boolean horizontalScrolling = false;

    /**
     * The sign is flipped because a finger moving right (positive disX) needs content to scroll
     * toward its start, which canScrollHorizontally checks with a negative direction. Example:
     * disX 12 gives dx -12, which asks whether the first child can scroll left.
     */
    protected boolean canChildScrollHorizontally(float disX) {
        int dx = (int) -disX;
        // With no child the answer is false, so move events let the outer parents intercept.
        if (getChildCount() <= 0) return false;
        View child = getChildAt(0);
        if (child == null) {
            return false;
        }
        return child.canScrollHorizontally(dx);
    }

    @Override
    public final void handleTouchEvent(MotionEvent ev) {
        if (recyclerView == null) return;
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down blocks interception at the RecyclerView's parent, the swipe layout's
                // parent and this view's parent, so the move handling decides who takes the
                // gesture.
                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                if (swipeLayout != null) {
                    swipeLayout.getParent().requestDisallowInterceptTouchEvent(true);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                // Example: if the child is at its left edge and the finger moves right, the result
                // is false and the outer parents are free to take the drag.
                boolean perform = canChildScrollHorizontally(deltaX);
                recyclerView.getParent().requestDisallowInterceptTouchEvent(perform);
                if (swipeLayout != null) {
                    swipeLayout.getParent().requestDisallowInterceptTouchEvent(perform);
                }
                // Horizontal scrolling starts once sideways motion is at least 10 px and, times
                // 3.7, at least the vertical motion; e.g. 10 px across allows up to 37 px down. It
                // stays latched until UP or CANCEL.
                if ((Math.abs(deltaX * 3.7) >= Math.abs(deltaY)) && (Math.abs(deltaX) >= 10)) {
                    horizontalScrolling = true;
                }
                getParent().requestDisallowInterceptTouchEvent(horizontalScrolling);
                break;
            // UP and CANCEL reset the latch and the disallow flags.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                horizontalScrolling = false;
                recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                if (swipeLayout != null) {
                    swipeLayout.getParent().requestDisallowInterceptTouchEvent(false);
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Stored after every event, so each delta is a per-event step rather than the distance
        // from the down point.
        lastX = x;
        lastY = y;
    }
}
