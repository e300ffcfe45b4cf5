/*
 * Feeds an aggregation detail list by registering one delegate per item kind and reporting when
 * the row of the current video is attached to the window. The keys passed to addItemViewDelegate
 * match the getAggregationType value each shown delegate accepts: 1 for related aggregations, 2
 * for the profile and 3 for the no-data row, with 0 as the key for the video delegate. The video,
 * related and profile delegates stay in public fields so callers can reach them after
 * construction.
 */
package com.quadedor.vv.aggregation.recycleview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.MultiItemTypeAdapter;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;

public final class AggregationDetailAdapter
        extends MultiItemTypeAdapter<AggregationDetailItemBean> {

    /**
     * Set by the caller; while it is null, attach events are ignored entirely.
     */
    public OnCurrentVideoAttachedListener attachedListener;
    /**
     * Id matched against each attached row's view tag; an empty value stops the check.
     */
    public String currentVideoId;

    public interface OnCurrentVideoAttachedListener {
        void onCurrentVideoAttached(View view);
    }

    public AggregationVideoDelegate videoDelegate;
    public AggregationRelativeDelegate relativeDelegate;
    public AggregationProfileDelegate profileDelegate;


    public AggregationDetailAdapter(
            Context context,
            SameAggregationAdapter.OnSameItemActionListener listener,
            AggregationVideoDelegate.VideoItemActionListener videoListener,
            SmallVideoDetailPageItem fragmentItem,
            int source, boolean isLightBackground) {
        super(context);
        // 视频合集样式
        videoDelegate = new AggregationVideoDelegate(context, videoListener,
                fragmentItem, source, isLightBackground);
        addItemViewDelegate(0, videoDelegate);

        // 同类合集样式
        relativeDelegate = new AggregationRelativeDelegate(context, listener, isLightBackground);
        addItemViewDelegate(1, relativeDelegate);

        // 暂无数据样式
        addItemViewDelegate(3,
                new AggregationNoDataDelegate(isLightBackground));

        // 合集简介样式
        profileDelegate = new AggregationProfileDelegate(context);
        addItemViewDelegate(2, profileDelegate);
        addNotSupportItemType();
    }

    /**
     * Fires the listener only when the attached row's tag equals currentVideoId; because
     * String.equals returns false for non-String objects, the tag must be the id string itself.
     */
    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (attachedListener != null) {
            VideoLog.error("AggregationDetailFragment",
                    "mCurrentVideoId: " + currentVideoId + "====" + holder.itemView.getTag());
            if (StringUtils2.isEmpty(currentVideoId)) {
                return;
            }

            if (holder.itemView != null && holder.itemView.getTag() != null) {
                if (currentVideoId.equals(holder.itemView.getTag())) {
                    attachedListener.onCurrentVideoAttached(holder.itemView);
                }
            }
        }
    }
}
