/*
 * Forwards every scroll-state change of the card list to the EventBus as a PositionHolder, but
 * only when the area is in landscape; it is added in initAggregationCard.
 */
package com.quadedor.vv.aggregation.aggregationcard;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.log.VideoLog;
import org.greenrobot.eventbus.EventBus;

public final class ScrollStateListener extends RecyclerView.OnScrollListener {

    final AggregationCardArea area;

    public ScrollStateListener(AggregationCardArea area) {
        this.area = area;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        VideoLog.debug(AggregationCardArea.TAG, "onScrollStateChanged" + newState);
        if (area.isLandscape) {
            EventBus.getDefault().post(new PositionHolder(newState));
        }
    }
}
