/*
 * Sends each content id at most once per process on each of two delayed report channels. Each
 * channel has its own static set of seen ids, and only additions are made to those sets. Because
 * the sets are independent, one id may be sent once on each channel.
 */
package com.quadedor.vv.report.monitor;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.report.UgcReportMonitorBean;
import com.quadedor.vv.report.ReportFacade;

import java.util.HashSet;
import java.util.Set;

/**
 * @Descraption 内容上报监控
 */
public abstract class ContentReportMonitor {

    /**
     * 内容ID集合, 用于去重, 只该内容上报一次
     */
    private static Set reportedContentIds = new HashSet();

    /**
     * 内容ID集合, 用于去重, 只该内容上报一次
     */
    private static Set reportedContentIdsB = new HashSet();

    /**
     * A null or empty id is ignored. The id is recorded before the event is handed to
     * ReportFacade, so any repeat call with that id returns early whatever becomes of the first
     * event.
     */
    public static void reportContentDelayed(String id, String upSource) {

        if (TextUtils.isEmpty(id)) {
            return;
        }

        if (reportedContentIds.contains(id)) {
            return;
        }

        // 记录该内容已经被上报
        reportedContentIds.add(id);

        UgcReportMonitorBean monitorBean = new UgcReportMonitorBean();
        monitorBean.contentId = id;
        monitorBean.upSource = upSource;
        ReportFacade.onSingleDelayEvent("00011|203", monitorBean);
    }

    /**
     * Same flow as reportContentDelayed, but tracked in reportedContentIdsB and sent under a
     * different event id.
     */
    public static void reportContentDelayedB(String id, String upSource) {

        if (TextUtils.isEmpty(id)) {
            return;
        }

        if (reportedContentIdsB.contains(id)) {
            return;
        }

        // 记录该内容已经被上报
        reportedContentIdsB.add(id);

        UgcReportMonitorBean monitorBean = new UgcReportMonitorBean();
        monitorBean.contentId = id;
        monitorBean.upSource = upSource;
        ReportFacade.onSingleDelayEvent("00012|203", monitorBean);
    }
}
