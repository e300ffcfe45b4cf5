/*
 * Adapter for OnlineVideo items that tracks exposure. It registers a delegate for view type 106,
 * built from the item listener and the card flag, then turns on exposure tracking. Expose start
 * and end events are passed to ShareDataFactory together with the current data list. When a holder
 * attaches to the window, the attach listener fires only for the first holder whose itemView tag
 * equals pendingTag, and only once for the life of the adapter.
 */
package com.quadedor.vv.aggregation.aggregationcard;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.ShareDataFactory;
import com.quadedor.vv.online.widget.recyclerview.ItemExposeListener;

/**
 * 合集小视频卡片列表项的适配器
 */
public class AggregationCardSmallVideoAdapter extends CommonExposeAdapter<OnlineVideo>
        implements ItemExposeListener {

    private OnViewAttachedListener attachListener;
    private boolean mIsCardMode;
    // 显示到屏幕后需要回调给外部的itemTag
    private String pendingTag;
    /**
     * Set after the first matching attach and never reset here, so the attach callback fires at
     * most once per adapter.
     */
    private boolean mAttachedOnce;

    public AggregationCardSmallVideoAdapter(Context context, OnItemEventListener listener, boolean isCard) {
        super(context, "SlideUploaderSmallVideoAdapter", true);
        mIsCardMode = isCard;
        // The delegate for view type 106 receives the context, the item listener and the card
        // flag, so it sees the same mode as mIsCardMode.
        addViewTypeDelegate(106, new SlideBarAdSource(mContext,
                listener, isCard));
        // Exposure tracking starts only after the delegate is registered, so tracking begins with
        // the view type already in place.
        initExpose();
    }

    @Override
    public void onItemExposeStart(String itemUniqueId, int position) {
        ShareDataFactory.reportExposeStart(itemUniqueId, position, getDataList());
    }

    @Override
    public void onItemExposeEnd(String itemUniqueId, int position) {
        ShareDataFactory.reportExposeEnd(itemUniqueId, position, getDataList());
    }

    public void setAttachListener(OnViewAttachedListener attachListener) {
        this.attachListener = attachListener;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A null listener, a null itemView or an untagged item skips the check entirely.
        if (attachListener != null && holder.itemView != null && holder.itemView.getTag() != null) {
            if (pendingTag != null && !mAttachedOnce) {
                // For example, if pendingTag is "a", the first holder tagged "a" triggers
                // onAttached and sets the flag. A later holder tagged "a" is ignored.
                if (pendingTag.equals(holder.itemView.getTag())) {
                    attachListener.onAttached(holder);
                    mAttachedOnce = true;
                }
            }
        }
    }

    /**
     * Callbacks passed into the view-type-106 delegate: one when an item is bound with its video
     * and position, and one when a holder attaches.
     */
    public interface OnItemEventListener {
        void onItemBound(BaseViewHolder holder, OnlineVideo video, int position);
        void onAttached(RecyclerView.ViewHolder holder);
    }

    public interface OnViewAttachedListener {
        void onAttached(RecyclerView.ViewHolder holder);
    }
}
