/*
 * Sends three immediate tracking events about an expandable item on an online video: a click, a
 * second click and a show. Each static method drops a null video, copies its videoId into a new
 * ExpandReportBean as contentId, and passes it to ReportFacade.onTraceImmediateEvent under its own
 * event id. No state carries over between calls.
 */
package com.quadedor.vv.small.report.expand;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

public final class ExpandReportHelper {

    /**
     * 主动上报埋点id
     */
    private static final String EVENT_ID_1 = "004|176|01|203";
    private static final String EVENT_ID_2 = "004|176|02|203";
    private static final String EVENT_ID_3 = "004|232|01|203";

    /**
     * Built once at class load; the reporting methods are static, so callers can use them without
     * this instance.
     */
    private static ExpandReportHelper instance = new ExpandReportHelper();

    private ExpandReportHelper() {}

    public static ExpandReportHelper getInstance() {
        return instance;
    }

    /**
     1、埋点id【004|176|01|203】
     2、上报机制：实时主动
     */
    public static void reportExpandClick(OnlineVideo onlineVideo) {
        // A null video sends nothing, and the caller gets no signal that the event was dropped.
        if (onlineVideo == null) {
            return;
        }

        ExpandReportBean params = new ExpandReportBean();
        params.contentId = onlineVideo.videoId;
        ReportFacade.onTraceImmediateEvent(EVENT_ID_1, params);
    }

    /**
     1、埋点id【004|232|01|203】
     2、上报机制：实时主动
     */
    public static void reportExpandSecondClick(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return;
        }

        ExpandReportBean params = new ExpandReportBean();
        params.contentId = onlineVideo.videoId;
        ReportFacade.onTraceImmediateEvent(EVENT_ID_3, params);
    }

    /**
     1、埋点id【004|176|02|203】
     2、上报机制：实时主动
     */
    public static void reportExpandShow(OnlineVideo onlineVideo) {
        if (onlineVideo == null) {
            return;
        }

        ExpandReportBean params = new ExpandReportBean();
        params.contentId = onlineVideo.videoId;
        ReportFacade.onTraceImmediateEvent(EVENT_ID_2, params);
    }

}
