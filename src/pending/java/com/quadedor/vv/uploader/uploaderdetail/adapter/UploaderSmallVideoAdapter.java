/*
 * Shows short videos in a RecyclerView with two view types: 8 is a header and 106 is a video cell
 * built from most of the constructor arguments. When attached to a grid, it makes the header span
 * three columns and every other item one. Exposure callbacks pass the channel, the position and
 * the whole data list to ShareDataFactory.reportExpose. In display mode 3, attached views tagged
 * with itemTag are reported to an optional listener.
 */
package com.quadedor.vv.uploader.uploaderdetail.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.CommonExposeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeListener;
import com.quadedor.vv.online.util.ShareDataFactory;

import video.VideoActionHandler;
import video.VideoItemListener;

import delegate.UploaderHeaderDelegate;
import delegate.UploaderVideoDelegate;

import com.quadedor.vv.baselibrary.imageloader.RequestHost;

public class UploaderSmallVideoAdapter extends CommonExposeAdapter<OnlineVideo> implements ExposeListener {

    /**
     * This value is also passed to the video delegate. Here only the value 3 turns on attach
     * callbacks.
     */
    private int displayMode;
    /**
     * This is compared with each attached item view's tag. A null value turns the attach callback
     * off.
     */
    private String itemTag;
    private OnItemAttachListener itemAttachListener;

    public UploaderSmallVideoAdapter(Context context,
                                     String originId, int displayMode,
                                     String channelId,
                                     RequestHost activityWrapper,
                                     String firstVisibleItemId,
                                     String logTag,
                                     VideoItemListener videoItemListener,
                                     String tagTitle,
                                     String itemTag,
                                     String cardTag,
                                     String footerTag,
                                     VideoActionHandler videoActionHandler) {
        super(context, "UploaderSmallVideoAdapter", true);
        this.itemTag = itemTag;
        this.displayMode = displayMode;
        addItemViewDelegate(8, new UploaderHeaderDelegate(context, originId, tagTitle, footerTag));
        // Only the video delegate gets the item listener, RequestHost, tags and action handler.
        // The header gets the origin id, tag title and footer tag.
        addItemViewDelegate(106, new UploaderVideoDelegate(mContext, displayMode,
                firstVisibleItemId,originId, channelId, logTag ,videoItemListener, activityWrapper, itemTag, cardTag, videoActionHandler));
        finishDelegateRegistration();
        initialize();
    }

    @Override
    public void onExpose(String channelId, int position) {
        ShareDataFactory.reportExpose(channelId, position, getDataList());
    }

    /**
     * Passing null stops attach callbacks, since onViewAttachedToWindow checks for null first.
     */
    public void setItemAttachListener(OnItemAttachListener listener) {
        this.itemAttachListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Spans are set only for a GridLayoutManager. Other layout managers keep their own sizing.
        // For example, a header at position 0 returns 3 and the video at position 1 returns 1.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Looks at the type of this position. If it is the header type 8, this
                    // item spans 3 columns. Otherwise it spans 1.
                    return UploaderSmallVideoAdapter.this.getItemViewType(position) != 8 ? 1 : 3;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Both conditions are needed: a listener must be set and displayMode must be exactly 3.
        if (itemAttachListener != null && displayMode == 3) {
            if (itemTag == null) {
                return;
            }
            // The cast to String cannot fail here, because String.equals returns true only when
            // the tag is an equal String.
            if (holder.itemView != null && itemTag.equals(holder.itemView.getTag())) {
                itemAttachListener.onTagViewAttached(holder.itemView, (String) holder.itemView.getTag());
            }
        }
    }

    /**
     * Called with an attached item view and its tag whenever that tag matches itemTag in display
     * mode 3.
     */
    public interface OnItemAttachListener {
        void onTagViewAttached(View v, String tag);
    }

}
