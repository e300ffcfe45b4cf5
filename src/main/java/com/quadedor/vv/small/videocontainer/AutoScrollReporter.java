/*
 * Static reporting helpers: each logs under the auto-scroll tag and sends an immediate trace event
 * through ReportFacade, covering hint exposure, countdown exposure, closing and viewing the close
 * option. Only the countdown exposure carries a payload, an AutoScrollBean built from the given
 * content and up ids.
 */
package com.quadedor.vv.small.videocontainer;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.report.ReportFacade;

public abstract class AutoScrollReporter {

    public static void reportAutoScrollViewExposure() {
        VideoLog.debug(AutoScrollManager.TAG, "reportAutoScrollViewExposure");
        ReportFacade.onTraceImmediateEvent("004|172|02|203", null);
    }

    public static void reportCountExposure(String contentId, String upId) {
        VideoLog.debug(AutoScrollManager.TAG, "reportCountExposure");
        // The bean's fields go out under the names content_id and up_id.
        ReportFacade
                .onTraceImmediateEvent("004|158|02|203", new AutoScrollBean(contentId, upId));
    }

    public static void reportAutoScrollClose() {
        VideoLog.debug(AutoScrollManager.TAG, "reportAutoScrollClose");
        ReportFacade.onTraceImmediateEvent("004|173|01|203", null);
    }

    public static void reportAutoScrollCloseView() {
        VideoLog.debug(AutoScrollManager.TAG, "reportAutoScrollCloseView");
        ReportFacade.onTraceImmediateEvent("004|174|01|203", null);
    }
}
