/*
 * Works like the channel list: a 500 ms add and 100 ms remove animator, and the parent may
 * intercept touches again when coherent refresh is on and the list is at its top. In addition, it
 * subscribes to the default EventBus while attached to a window. Each UpInterestEvent is passed on
 * the main thread to ShareDataFactory.handleInterest together with this list. Because registration
 * follows attach and detach, a detached list receives no events and is not kept by the bus.
 */
package com.quadedor.vv.online.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.quadedor.vv.baselibrary.ui.view.CustomItemAnimator;
import com.quadedor.vv.online.util.ShareDataFactory;

import org.greenrobot.eventbus.ThreadMode;

import com.quadedor.vv.online.interest.event.UpInterestEvent;

public class OnlineVideoNotifyRecyclerView extends RecyclerView {

    private boolean mCanCoherentRefresh;

    public OnlineVideoNotifyRecyclerView(Context context) {
        this(context, null);
    }

    public OnlineVideoNotifyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineVideoNotifyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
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
        if (ev.getAction() == MotionEvent.ACTION_MOVE && mCanCoherentRefresh) {
            int offSet = computeVerticalScrollOffset();
            if (offSet <= 0) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 兴趣扎针
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach registers and each detach unregisters, so the two always come in pairs and
        // the same subscriber is never registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so the handler may touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterestChanged(UpInterestEvent event) {
        ShareDataFactory.handleInterest(this, event);
    }

    /**
     * Read on every move event, and false until it is set here.
     */
    public void setCanCoherentRefresh(boolean canCoherentRefresh) {
        mCanCoherentRefresh = canCoherentRefresh;
    }
}
