/*
 * Sends two immediate trace events through ReportFacade, each with a new bean holding only the
 * content id. The start and end reports differ only in their event code.
 */
package com.quadedor.vv.online.report.unlock;

import com.quadedor.vv.report.ReportFacade;

/**
 * The class holds static methods only, so it is called without creating an instance.
 */
public abstract class UnlockWatchVideoReporter {

    /**
     * 上报观看解锁视频开启
     */
    public static void reportWatchVideoOn(String contentId) {
        UnlockWatchVideoBean reportBean = new UnlockWatchVideoBean();
        reportBean.setContentId(contentId);
        // This code differs from the one in reportWatchVideoOff only in its third segment, 02 here
        // against 01 there.
        ReportFacade.onTraceImmediateEvent("333|003|02|203", reportBean);
    }

    /**
     * 上报观看解锁视频结束
     */
    public static void reportWatchVideoOff(String contentId) {
        UnlockWatchVideoBean reportBean = new UnlockWatchVideoBean();
        reportBean.setContentId(contentId);
        ReportFacade.onTraceImmediateEvent("333|003|01|203", reportBean);
    }
}
