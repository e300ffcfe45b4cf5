/*
 * A RecyclerView that, on each move event while it sits at its top (vertical scroll offset 0 or
 * less), lets its parent intercept touch events again. The parent can then take over the gesture
 * once the list cannot scroll further up.
 */
package com.quadedor.vv.online.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于关注频道的Recyclerview
 */

public class AttentionRecyclerView extends RecyclerView {

    public AttentionRecyclerView(Context context) {
        this(context, null);
    }

    public AttentionRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttentionRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 列表滑到顶部时滑动，允许父容器拦截触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only move events are checked; down and up events pass straight to the normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            int offSet = computeVerticalScrollOffset();
            if (offSet <= 0) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
