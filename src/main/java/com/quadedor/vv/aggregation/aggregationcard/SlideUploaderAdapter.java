/*
 * RecyclerView adapter for the slide-up aggregation cards. All OnlineVideo items go through one
 * AggregationCardDelegate registered under view type 106. Selection changes are passed to
 * ShareDataBuilder.updateFollowState together with the adapter's current data list.
 */
package com.quadedor.vv.aggregation.aggregationcard;

import android.content.Context;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeAdapter;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.online.util.ShareDataBuilder;
import com.quadedor.vv.online.widget.recyclerview.CardSelectListener;

/**
 * 上滑合集card中的Adapter
 **/
public final class SlideUploaderAdapter extends ExposeAdapter<OnlineVideo> implements CardSelectListener {

    public SlideUploaderAdapter(Context context, OnCardClickListener clickListener, boolean isLandscape) {
        super(context, "SlideUploaderSmallVideoAdapter", true);
        // The delegate receives the adapter's mContext, the click callback and the orientation
        // flag that picks the card layout.
        addItemViewDelegate(106, new AggregationCardDelegate(mContext, clickListener, isLandscape));
        addNotSupportItemType();
    }


    @Override
    public final void onCardSelected(String changeCardVideoId, int position) {
        // Hands the changed card's videoId, its position and the live data list to
        // ShareDataBuilder.
        ShareDataBuilder.updateFollowState(changeCardVideoId, position, getDataList());
    }

    /**
     * Called from AggregationCardDelegate when a card's cover is clicked, with that card's video
     * and its bind-time position.
     */
    public interface OnCardClickListener {
        /**
         * 卡片点击的时候
         *
         * @param replacementOnlineVideo 替换的卡片数据
         * @param pos                    卡片位置
         */
        void onCardClick(OnlineVideo replacementOnlineVideo, int pos);
    }

}
