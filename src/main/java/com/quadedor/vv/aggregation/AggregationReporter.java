/*
 * Sends aggregation tracking events. Each method fills a fresh AggregationReportBean and hands it
 * to ReportFacade.onTraceImmediateEvent under a fixed event id. Bean fields a method does not set
 * keep their defaults.
 */
package com.quadedor.vv.aggregation;

import com.quadedor.vv.report.ReportFacade;

/**
 * 合集上报统一类
 **/
public abstract class AggregationReporter {


    /**
     * 合集点击上报。
     * @param aggregationId 合集id
     */
    public static void reportAggregationClick(String aggregationId){
        AggregationReportBean reportBean = new AggregationReportBean();
        reportBean.aggregationId = aggregationId;
        ReportFacade.onTraceImmediateEvent("014|008|02|203",reportBean);
    }


    /**
     * 合集中视频点击上报。
     *
     * @param aggregationId  合集id
     * @param videoId        视频项的id
     * @param moduleName     模块
     * @param posId          视频在合集列表中的位置信息。
     */
    public static void reportVideoClick(String aggregationId, String videoId, String moduleName, int posId) {
        AggregationReportBean bean = new AggregationReportBean();
        bean.aggregationId = aggregationId;
        bean.videoId = videoId;
        // The bean carries the position as a string, so the int is converted here.
        bean.posId = String.valueOf(posId);
        bean.moduleName = moduleName;
        ReportFacade.onTraceImmediateEvent("014|005|02|203", bean);
    }
}
