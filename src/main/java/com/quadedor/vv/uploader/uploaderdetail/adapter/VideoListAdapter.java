/*
 * Adapter for an uploader's video list that mixes collection entries (type 8) and small-video
 * entries (type 106), each drawn by its own delegate built from the constructor arguments. It
 * keeps follow state in its loaded data in step with follow changes, gives some entries 3 grid
 * spans when shown in a GridLayoutManager, and tells an optional listener when a view tagged with
 * expectedTag is attached in display mode 3.
 */
package com.quadedor.vv.uploader.uploaderdetail.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.ShareDataBuilder;
import com.quadedor.vv.online.widget.recyclerview.FollowStateListener;
import com.quadedor.vv.uploader.listener.UploaderListener;
import com.quadedor.vv.uploader.uploaderdetail.delegate.UgcCollectionItemDelegate;
import com.quadedor.vv.uploader.uploaderdetail.delegate.UgcSmallVideoDelegate;

public final class VideoListAdapter extends ExposeAdapter<OnlineVideo>
        implements FollowStateListener {
    private int displayMode;
    private String expectedTag;
    /**
     * Public and assigned by the caller; while it is null no attach callbacks are sent.
     */
    public OnItemAttachedListener listener;

    public interface OnItemAttachedListener {
        void onItemAttached(View view);
    }

    public VideoListAdapter(Context context, String uploaderId, int displayMode, String from,
                            RequestHost host, String source, String behaviorReportId,
                            String expectedTag, String specialType,
                            String isTopUse, boolean displayUnlikeBan, UploaderListener listener) {
        super(context, "UploaderSmallVideoAdapter", true);
        this.displayMode = displayMode;
        this.expectedTag = expectedTag;
        addItemViewDelegate(8, new UgcCollectionItemDelegate(
                context, uploaderId, behaviorReportId, isTopUse
        ));
        addItemViewDelegate(106,
                new UgcSmallVideoDelegate(mContext,
                        displayMode, source, uploaderId, from, host, expectedTag,
                        specialType, displayUnlikeBan, listener));
        addNotSupportItemType();
        addDebugNotSupportItemType();
    }

    @Override
    public void onFollowStateChanged(String userId, int followStatus) {
        // Passes the adapter's current data to ShareDataBuilder so that entries for this user
        // carry the new follow status.
        ShareDataBuilder.updateFollowState(userId, followStatus, getDataList());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is only installed for a GridLayoutManager; other layout managers are
        // left untouched.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public final int getSpanSize(int position) {
                    // The type is read at position - 1, so an item's span follows the view type of
                    // the entry one position before it: type 8 gives 3 spans, any other type 1.
                    return getItemViewType(position - 1) != 8 ? 1 : 3;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // All four checks must pass; the tag is compared with equals, so an untagged view never
        // matches.
        if (listener != null && displayMode == 3 && expectedTag != null && holder.itemView != null) {
            if (expectedTag.equals(holder.itemView.getTag())) {
                listener.onItemAttached(holder.itemView);
            }
        }
    }
}
