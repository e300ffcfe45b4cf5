/*
 * Holds the event id constants for ad click, exposure and play-time reports, and forwards a report
 * bean with one of those ids to ReportFacade as an immediate trace event.
 */
package com.quadedor.vv.small.videocontainer.ad.report;

import androidx.annotation.Keep;

import com.quadedor.vv.report.ReportFacade;

@Keep
public class AdReportHelper {
    public static final String AD_CLICK = "267|002|01|156";
    public static final String AD_EXPOSE = "267|002|02|156";
    public static final String AD_PLAY_COST_TIME = "00087|156";
    public static final String AD_PLAY_TIME = "00093|156";

    public static void reportAdReport(String reportId, AdReportBean reportBean) {
        ReportFacade.onTraceImmediateEvent(reportId, reportBean);
    }
}
