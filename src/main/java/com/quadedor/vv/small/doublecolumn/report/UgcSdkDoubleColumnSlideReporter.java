/*
 * Builds a bean for each of two slide events and sends it at once through the report facade, each
 * under its own event id.
 */
package com.quadedor.vv.small.doublecolumn.report;

import com.quadedor.vv.report.ReportFacade;

public abstract class UgcSdkDoubleColumnSlideReporter {

    /**
     * 上报 滑动有内容的卡片 视频刷新
     */
    public static void reportSlideContent(String hostEntrance, String original_source) {
        UgcSdkDoubleColumnSlideContentReportBean bean = new UgcSdkDoubleColumnSlideContentReportBean();
        bean.hostEntrance = hostEntrance;
        // The flag is fixed at 0 for every call.
        bean.isHiboardFull = 0;
        bean.originalSource = original_source;
        ReportFacade.onTraceImmediateEvent(
                "320|003|50|203",
                bean);
    }

    /**
     * 上报 点击滑动区域跟随手指滑动
     */
    public static void reportSlideArea(String hostEntrance, boolean slideArea, String originalSource) {
        UgcSdkDoubleColumnSlideAreaReportBean bean = new UgcSdkDoubleColumnSlideAreaReportBean();
        bean.hostEntrance = hostEntrance;
        // The boolean becomes 1 or 0 because the bean field is an int.
        bean.slideArea = slideArea ? 1 : 0;
        bean.originalSource = originalSource;
        ReportFacade.onTraceImmediateEvent(
                "320|001|50|203",
                bean);
    }
}
