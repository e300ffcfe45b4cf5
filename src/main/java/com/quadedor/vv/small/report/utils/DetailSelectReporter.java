/*
 * Sends the detail-page selection event for an online video, copying its request id, trace id,
 * source, request time, content id and uploader id into a SmallVideoDetailSelectReportBean. The
 * slide type comes from the two boolean flags, and a static one-shot flag lets other code suppress
 * exactly one call.
 */
package com.quadedor.vv.small.report.utils;

import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.small.report.bean.SmallVideoDetailSelectReportBean;

public abstract class DetailSelectReporter {
    // When set, the next report is skipped once and the flag is reset
    public static boolean skipNextReport = false;

    /**
     * 1、埋点id：004|001|40|203
     * 2、上报机制：实时主动
     */
    public static void reportDetailSelect(OnlineVideo video, boolean swipeToNext, boolean isFullSlide) {


        // The flag is consumed even when video is null, because this check runs before the null
        // check.
        if (skipNextReport) {
            skipNextReport = false;
            return;
        }

        if (video == null) {
            return;
        }

        SmallVideoDetailSelectReportBean params = new SmallVideoDetailSelectReportBean();
        // For example, isFullSlide true with swipeToNext true gives "2", isFullSlide true alone
        // gives "1", and isFullSlide false gives "3" whatever swipeToNext is.
        if (isFullSlide) {
            if (swipeToNext) {
                params.slideType = SmallVideoDetailSelectReportBean.SLIDE_TYPE_AUTO_SLIDE;
            } else {
                params.slideType = SmallVideoDetailSelectReportBean.SLIDE_TYPE_MANUAL_SLIDE;
            }
        } else {
            params.slideType = "3";
        }

        params.requestId = video.ugcReqId;
        params.algId = video.traceId;
        params.upSource = video.upSource;
        params.requestDt = video.ugcRequestTime;
        params.contentId = video.videoId;
        params.upId = video.userId;
        ReportFacade.onTraceImmediateEvent("004|001|40|203", params);
    }
}
