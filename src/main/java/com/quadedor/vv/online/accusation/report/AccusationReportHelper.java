/*
 * Reports a submitted accusation to analytics, but only when at least one case title is selected
 * and the item type is 0 or 1. For those types it sends a UGC trace event, then queues an SDK
 * action keyed by the comment id. If a video is currently playing, it also records a complaint
 * exposure item for that video and posts an event on the default EventBus.
 */
package com.quadedor.vv.online.accusation.report;

import com.quadedor.vv.baselibrary.event.EmptyEventV;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.accusation.bean.AccusationFormData;
import com.quadedor.vv.online.report.bean.UgcAccusationReportBean;
import com.quadedor.vv.report.ReportFacade;
import com.quadedor.vv.report.alg.AlgDataManager;
import com.quadedor.vv.report.alg.data.ActionExpoItem;
import com.quadedor.vv.report.alg.data.AlgVideoData;
import com.quadedor.vv.report.kssdk.KsSdkReporter;
import com.quadedor.vv.report.kssdk.SdkReportBean;

import org.greenrobot.eventbus.EventBus;

public abstract class AccusationReportHelper {

    public static void reportAccusation(AccusationFormData accusationData) {
        if (accusationData == null) {
            return;
        }
        // With no case titles, nothing is reported at all, not even for types 0 and 1.
        if (Utils.isEmpty(accusationData.extraCaseTitles)) {
            return;
        }
        StringBuilder titleBuilder = new StringBuilder();
        // Joins the titles with "%%" and adds no separator after the last one: titles A, B and C
        // give "A%%B%%C".
        for (int i = 0; i < accusationData.extraCaseTitles.size(); i++) {
            if (i == accusationData.extraCaseTitles.size() - 1) {
                titleBuilder.append(accusationData.extraCaseTitles.get(i).getTitle());
            } else {
                titleBuilder.append(accusationData.extraCaseTitles.get(i).getTitle() + "%%");
            }
        }
        String caseIds = titleBuilder.toString();
        // Only types 0 and 1 report anything; any other value falls through the switch with no
        // effect.
        switch (accusationData.commentType) {
            case 0:
            case 1:
                UgcAccusationReportBean ugcAccusationReportBean;
                // The result sent in the trace bean is "1" when feedback is enabled for the form's
                // platform and "0" otherwise.
                boolean isServer = AlgDataManager.getInstance().isFeedbackEnabled(accusationData.platform);
                String result = "0";
                if (isServer) {
                    result = "1";
                }
                ugcAccusationReportBean = new UgcAccusationReportBean(accusationData.channel, accusationData.extraInfo, accusationData.language, accusationData.commentId, accusationData.sessionId,
                        accusationData.liveId, caseIds, result, String.valueOf(accusationData.reportType));
                ReportFacade.onTraceImmediateEvent("006|001|01|203", ugcAccusationReportBean);

                KsSdkReporter reporter = KsSdkReporter.getInstance();
                SdkReportBean.ActionBean actionBean = new SdkReportBean.ActionBean(accusationData.reportTitle, 14,
                        accusationData.commentId, 2,
                        0, 0, 0, "", accusationData.sessionId,
                        0, System.currentTimeMillis(), "", accusationData.reportContent);
                reporter.addActionBean(accusationData.commentId, actionBean);

                // When no video is current, the method returns here, after the trace and SDK
                // reports are already sent; only the complaint item and the event are skipped.
                AlgVideoData currentVideo = AlgDataManager.getInstance().currentVideo;
                if (currentVideo == null) {
                    return;
                }
                long currentTime = System.currentTimeMillis();
                // The play time is now minus the video's start time in milliseconds: a start at
                // 10,000 and a current time of 25,000 give 15,000.
                long playDuration = currentTime - currentVideo.startTime;
                ActionExpoItem complainItem = AlgDataManager.getInstance().createLiveExpoItem(playDuration);
                AlgDataManager.getInstance().addComplainItem(complainItem);
                EventBus.getDefault().post(new EmptyEventV());

                break;
        }
    }
}
