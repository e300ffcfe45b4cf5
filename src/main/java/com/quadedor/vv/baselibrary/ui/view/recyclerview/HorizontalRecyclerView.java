/*
 * A RecyclerView for use inside another RecyclerView that decides, per touch event, whether the
 * nearest RecyclerView ancestor may intercept. The ancestor is found once, just before the first
 * draw; afterwards ACTION_DOWN and moves whose horizontal change is at least the vertical one keep
 * the ancestor from intercepting, while more vertical moves and ACTION_UP let it intercept again.
 * With no such ancestor, touches are dispatched normally.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * solve the problem when horizontalRecycleView inflated in
 * anotherRecycleView;
 *
 */
public class HorizontalRecyclerView extends RecyclerView {

    /**
     * Coordinates of the previous event, updated after each one, so a move's delta is measured
     * from the prior event, not from the down position.
     */
    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;
    /**
     * Null before the first pre-draw or when no ancestor is a RecyclerView.
     */
    private RecyclerView mParentRecyclerView;

    public HorizontalRecyclerView(Context context) {
        super(context);
        init();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Get the instance of ViewTreeObserver and register the listener.
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Make sure to unregister the listener since the method is called many times.
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        // the top of the hierarchy has a parent that is not a View
                        ViewParent parent = getParent();
                        // Stops at the first RecyclerView ancestor or at a parent that is not a
                        // View, such as the window's root.
                        while (parent instanceof View && !(parent instanceof RecyclerView)) {
                            parent = parent.getParent();
                        }
                        mParentRecyclerView = parent instanceof RecyclerView ? (RecyclerView) parent : null;
                        // Returning false cancels this one drawing pass.
                        return false;
                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Before the first pre-draw, or with no RecyclerView ancestor, touches pass through
        // unchanged.
        if(null == mParentRecyclerView) {
            return super.dispatchTouchEvent(event);
        }

        // Local coordinates truncated to whole pixels.
        int x = (int) event.getX();
        int y = (int) event.getY();
        int deltaX;
        int deltaY;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Disallows intercepting on the parent list and, through it, on its ancestors.
                mParentRecyclerView.requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = x - mLastXIntercept;
                deltaY = y - mLastYIntercept;

                // Ties count as horizontal: a move of (5, 5) keeps the ancestor blocked, while (3,
                // 8) lets it take the vertical scroll.
                if (Math.abs(deltaX) >= Math.abs(deltaY)) {
                    mParentRecyclerView.requestDisallowInterceptTouchEvent(true);
                } else {
                    mParentRecyclerView.requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                mParentRecyclerView.requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }

        // Stored for every action, including ones the switch ignores.
        mLastXIntercept = x;
        mLastYIntercept = y;
        return super.dispatchTouchEvent(event);
    }
}
