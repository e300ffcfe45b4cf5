package com.quadedor.vv.aggregation.aggregationcard;

import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * Forwards scroll state changes to the event bus, but only in landscape.
 */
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
            vh.c_2.c().l(new PositionHolder(newState));
        }
    }
}
