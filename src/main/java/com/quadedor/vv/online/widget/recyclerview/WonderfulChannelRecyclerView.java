/*
 * A vertical video list that uses a CustomItemAnimator, with additions animated over 500 ms and
 * removals over 100 ms. When setCanCoherentRefresh has turned coherent refresh on, move events at
 * the top of the list let the parent intercept touches again, so the parent can take over the
 * gesture. The flag starts as false, so by default touch handling is the plain RecyclerView
 * behaviour.
 */
package com.quadedor.vv.online.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.CustomItemAnimator;

/**
 * 精彩频道视频列表
 */
public class WonderfulChannelRecyclerView extends RecyclerView {

    private boolean mCanCoherentRefresh;

    public WonderfulChannelRecyclerView(Context context) {
        this(context, null);
    }

    public WonderfulChannelRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WonderfulChannelRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // All three constructors chain to the one that calls init, so every instance gets this
        // animator.
        ItemAnimator customItemAnimator = new CustomItemAnimator();
        customItemAnimator.setAddDuration(500);
        customItemAnimator.setRemoveDuration(100);
        setItemAnimator(customItemAnimator);
    }


    /**
     * 允许连贯刷新且列表滑到顶部时滑动，允许父容器拦截触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Both conditions must hold, so with the flag off a drag at the top stays with the list.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && mCanCoherentRefresh) {
            int offSet = computeVerticalScrollOffset();
            if (offSet <= 0) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * The flag is read on every move event, so it can be switched while a gesture is in progress.
     */
    public void setCanCoherentRefresh(boolean canCoherentRefresh) {
        mCanCoherentRefresh = canCoherentRefresh;
    }
}
