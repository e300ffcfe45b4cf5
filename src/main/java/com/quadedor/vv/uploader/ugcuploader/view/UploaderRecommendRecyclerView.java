/*
 * Horizontal recycler view that decides, per touch event, whether its direct parent may intercept.
 * Down and mostly horizontal moves block interception, while up and mostly vertical moves allow
 * it. A rightward move while item 0 is fully visible also hands the gesture back to the parent,
 * since the list is already at its start.
 */
package com.quadedor.vv.uploader.ugcuploader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class UploaderRecommendRecyclerView extends RecyclerView {

    /**
     * Previous event coordinates, so each move delta compares an event with the one before it.
     */
    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;

    public UploaderRecommendRecyclerView(Context context) {
        super(context);
    }

    public UploaderRecommendRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UploaderRecommendRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                // 不拦截事件
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - mLastXIntercept;
                int deltaY = y - mLastYIntercept;
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    // 不拦截事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // 拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // A positive deltaX means the finger moved right, toward the list's start.
                    if (deltaX > 0) {
                        // 横向滑动，如果RecyclerView要滑动的方位是全局滑动范围的头部，不拦截事件，交给父控件处理
                        if (getLayoutManager() != null) {
                            // The layout manager must be a LinearLayoutManager or a subclass of
                            // it, or this cast throws.
                            int firstVisibleItemPositon = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                            // This later call overrides the true set just before it. Example:
                            // deltaX 12 and deltaY 4 with item 0 fully visible leaves interception
                            // allowed.
                            if (firstVisibleItemPositon == 0) {
                                // 不拦截事件
                                getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                }
                break;
        }
        mLastXIntercept = x;
        mLastYIntercept = y;
        return super.dispatchTouchEvent(event);
    }
}
