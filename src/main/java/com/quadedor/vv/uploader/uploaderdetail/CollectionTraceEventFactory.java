/*
 * Builds the trace event reported for one collection item: it fills a CollectionReportBean with
 * the uploader id, the collection id and the item's list position, turns the bean into a parameter
 * map and wraps that map in a TraceEvent.
 */
package com.quadedor.vv.uploader.uploaderdetail;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.online.model.AggregationInfoBean;
import com.quadedor.vv.online.report.ReportHelper;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.uploader.bean.CollectionReportBean;
import com.vivo.analytics.trace.TraceEvent;

import java.util.Map;

public final class CollectionTraceEventFactory implements ReportHelper.EventBuilder {
    String upId;

    public CollectionTraceEventFactory(String uploaderId) {
        upId = uploaderId;
    }


    @Override
    public final Object buildEvent(BaseVideo video, int pos) {
        // Every item passed to this builder must be an AggregationInfoBean; any other BaseVideo
        // fails with ClassCastException.
        AggregationInfoBean aggregation = (AggregationInfoBean) video;
        CollectionReportBean reportBean = new CollectionReportBean();
        reportBean.mUpId = upId;
        reportBean.mRecommendCollectionId = aggregation.getAggregationId();
        // The position is reported as a decimal string, so pos 3 becomes "3".
        reportBean.mRecommendCollectionPos = String.valueOf(pos);

        Map<String, String> paramsMap = ReportFacade.getParamMap(reportBean, ReportFacade.isSdkReport());
        return new TraceEvent("011|007|02|203", 1, paramsMap);
    }

}
