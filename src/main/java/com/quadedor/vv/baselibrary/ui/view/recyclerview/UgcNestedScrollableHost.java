/*
 * Wraps content that sits inside a RecyclerView and decides, per touch event, whether that
 * RecyclerView's parent may intercept the gesture. On the first pre-draw it walks up the view tree
 * and stores the nearest RecyclerView ancestor; without one, touches pass straight through. A down
 * event or a mostly horizontal move blocks the parent, while a mostly vertical move or an up event
 * releases it. The previous event's coordinates are kept between calls to compute each move's
 * delta.
 */
package com.quadedor.vv.baselibrary.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class UgcNestedScrollableHost extends FrameLayout {
    /**
     * Coordinates of the previous event in this view's space, so each move delta is measured from
     * the last event, not from the down point.
     */
    private int mLastXIntercept= 0;
    private int mLastYIntercept= 0;
    private RecyclerView mParentRecyclerView;


    public UgcNestedScrollableHost(@NonNull Context context) {
        super(context);
        // Every constructor calls init, so each host looks for its RecyclerView before the first
        // draw.
        init();
    }

    public UgcNestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UgcNestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewParent v = getParent();
                // The walk stops at the first parent that is not a View, such as the root of the
                // hierarchy, and leaves null when no RecyclerView was met.
                while (v instanceof View && !(v instanceof RecyclerView)) {
                    v = v.getParent();
                }
                mParentRecyclerView = v instanceof RecyclerView ? (RecyclerView) v : null;
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Removing the listener makes the lookup run once, so the ancestor found at the
                // first pre-draw is kept; returning false skips that one frame's draw.
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // True before the first pre-draw and whenever no RecyclerView ancestor exists.
        if (mParentRecyclerView== null) {
            return super.dispatchTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The flag is sent to the RecyclerView's parent, not to the RecyclerView itself.
                mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastXIntercept;
                int deltaY = y - mLastYIntercept;
                // Example: deltaX 3, deltaY 10 is vertical, so the parent may intercept; equal
                // deltas fall to the else branch and keep the parent blocked.
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                mParentRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Updated after every action so the next move compares against this event.
        mLastXIntercept = x;
        mLastYIntercept = y;
        return super.dispatchTouchEvent(ev);
    }
}
