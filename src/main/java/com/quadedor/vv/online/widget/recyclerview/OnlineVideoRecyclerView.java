/*
 * RecyclerView base for online video lists that installs an item animator for adds and removes.
 * When coherent refresh is on, it lets a parent intercept moves while the list is scrolled to its
 * top. It listens on the EventBus only while attached to a window. On an interest event it finds
 * an InterestAware adapter, either the adapter itself or the inner adapter of a
 * HeaderAndFooterWrapper, pushes the change into it and refreshes the whole list.
 */
package com.quadedor.vv.online.widget.recyclerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.quadedor.vv.baselibrary.ui.view.ItemAddAnimator;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.HeaderAndFooterWrapper;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.online.interest.event.UpInterestEvent;
import com.vivo.expose.root.ExposeRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnlineVideoRecyclerView extends ExposeRecyclerView {

    /**
     * When true, moves at the top of the list let ancestors intercept, so a pull-to-refresh parent
     * can pick up the same gesture.
     */
    private boolean canCoherentRefresh;
    /**
     * When true, interest events are dropped before any adapter work.
     */
    private boolean interceptInterestRefresh;

    public OnlineVideoRecyclerView(Context context) {
        this(context, null);
    }

    public OnlineVideoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineVideoRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ItemAddAnimator itemAnimator = new ItemAddAnimator();
        itemAnimator.setAddDuration(500L);
        itemAnimator.setRemoveDuration(100L);
        setItemAnimator(itemAnimator);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 处理与下拉连贯刷新的逻辑
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                final int scrolledDy = computeVerticalScrollOffset();
                // An offset of 0 means the list is at its top; clearing the disallow flag lets
                // ancestors intercept the following events.
                if (scrolledDy <= 0 && canCoherentRefresh) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }

                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach can happen more than once, and EventBus throws when a subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here stops the bus from holding and calling a detached view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        clearAnimation();
    }

    public void setCanCoherentRefresh(boolean canCoherentRefresh) {
        this.canCoherentRefresh = canCoherentRefresh;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterestChanged(UpInterestEvent interestEvent) {
        if (interceptInterestRefresh) {
            return;
        }
        String upId = interestEvent.upId;
        // InterestAware takes the flag as 1 or 0.
        int interest = interestEvent.interested ? 1 : 0;
        boolean opSuccess = interestEvent.opSuccess;
        // Failed operations and empty ids change nothing.
        if (opSuccess && !TextUtils.isEmpty(upId)) {
            Adapter adapter = getAdapter();
            Adapter innerAdapter = null;
            InterestAware interestAware = null;

            if (adapter instanceof InterestAware) {
                interestAware = (InterestAware) adapter;
            } else if (adapter instanceof HeaderAndFooterWrapper) {
                innerAdapter = ((HeaderAndFooterWrapper) adapter).getInnerAdapter();
            } else if (adapter instanceof MultiItemTypeAdapter) {
                innerAdapter = adapter;
            }

            if (innerAdapter instanceof InterestAware) {
                interestAware = (InterestAware) innerAdapter;

            }
            if (interestAware != null) {
                interestAware.updateInterest(upId, interest);
            }
            // The outer adapter is refreshed whenever the event passes the checks above, even if
            // no InterestAware was found, so a wrapper's headers and footers rebind too.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setInterceptInterestRefresh(boolean interceptInterestRefresh) {
        this.interceptInterestRefresh = interceptInterestRefresh;
    }
}
