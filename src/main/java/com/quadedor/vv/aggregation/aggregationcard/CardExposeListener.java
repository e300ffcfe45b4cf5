/*
 * Reports exposure of the card strip: each exposed card becomes one immediate trace event with its
 * aggregation id, episode number, request id and video id. The two device identifiers are fetched
 * once per batch and attached to every event.
 */
package com.quadedor.vv.aggregation.aggregationcard;

import com.quadedor.vv.aggregation.report.UgcAggregationCardBean;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExposeListener;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.DeviceIdProxy;
import com.quadedor.vv.report.ReportFacade;

import java.util.List;

public final class CardExposeListener implements ExposeListener {

    final AggregationCardArea area;

    public CardExposeListener(AggregationCardArea area) {
        this.area = area;
    }

    @Override
    public final void onExpose(List dataList) {
        // Empty batches send nothing.
        if (Utils.isEmpty(dataList)) {
            return;
        }
        int length = dataList.size();
        // Identifiers are read once before the loop rather than for every card.
        String oaid = String.valueOf(DeviceIdProxy.getInstance().getOaid(area.context));
        String deviceId = DeviceIdProxy.getInstance().getDeviceId(area.context);
        for (int i = 0; i < length; i++) {
            UgcAggregationCardBean ugcAggregationCardBean = new UgcAggregationCardBean();
            // Every element must be an OnlineVideo; the casts fail otherwise.
            ugcAggregationCardBean.aggregationId = ((OnlineVideo) dataList.get(i)).aggregationId;
            ugcAggregationCardBean.num = String.valueOf(((OnlineVideo) dataList.get(i)).currentNum);
            ugcAggregationCardBean.requestId = String.valueOf(((OnlineVideo) dataList.get(i)).ugcReqId);
            ugcAggregationCardBean.contentId = String.valueOf(((OnlineVideo) dataList.get(i)).videoId);
            ugcAggregationCardBean.currentPageId = oaid;
            ugcAggregationCardBean.pageSourceId = deviceId;
            ReportFacade.onTraceImmediateEvent("004|047|02|203", ugcAggregationCardBean);
        }
    }
}
