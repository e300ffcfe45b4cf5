/*
 * Serves edge load requests from the load-more wrapper. Requests are ignored once dataLoader is
 * cleared. For loadMode 405 the previous-page flag decides; for any other mode the next-page flag
 * does. An allowed request starts only when no load is running and then sets isLoading; a blocked
 * one shows the no-more text at that edge.
 */
package com.quadedor.vv.aggregation.aggregationcard;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.smallvideo.adapter.MultiDirectLoadMoreWrapper;

public final class LoadMoreListener implements MultiDirectLoadMoreWrapper.OnLoadMoreListener {
    final AggregationCardArea area;

    public LoadMoreListener(AggregationCardArea area) {
        this.area = area;
    }

    @Override
    public void onLoadMore(int loadMode, int loadDirection) {
        if (area.dataLoader == null) {
            return;
        }
        if (loadMode == 405) {
            if (area.hasPreviousPage) {
                if (!area.isLoading) {
                    area.dataLoader.selectIndex(4);
                    area.isLoading = true;
                }
            } else {
                area.cardAdapter.setLoadUpMoreFinishedInvisible(ResourceUtils.getString(R.string.load_more_no_more));
            }
        } else {
            if (area.hasMoreNext) {
                if (!area.isLoading) {
                    area.dataLoader.reload();
                    area.isLoading = true;
                }
            } else {
                area.cardAdapter.setLoadMoreFinishedInvisible(ResourceUtils.getString(R.string.load_more_no_more));
            }
        }
    }
}
