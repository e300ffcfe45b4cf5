/*
 * Builds feedback report beans for an ad the user marked as not interesting or chose to block, and
 * sends each one at once through ReportFacade under its own fixed event id. The class is abstract
 * and has only static methods, so callers use it without an instance.
 */
package com.quadedor.vv.ad.report;

import com.quadedor.vv.ad.feedback.UgcSdkAdFeedbackReportBean;
import com.quadedor.vv.report.ReportFacade;

public abstract class UgcSdkFeedbackReportHelper {
    // 上报广告不感兴趣反馈
    static public void reportFeedbackDislike(String contentId, String type, String requestId, String dislikeId, String hostSource) {
        UgcSdkAdFeedbackReportBean dislikeReportBean = new UgcSdkAdFeedbackReportBean();
        // String.valueOf turns a null id into the text "null" instead of leaving the field null,
        // while requestId and hostSource are copied as given and may stay null.
        dislikeReportBean.contentId = String.valueOf(contentId);
        dislikeReportBean.type = String.valueOf(type);
        // The dislike type is set to the literal four-letter text "null", not to a null reference.
        dislikeReportBean.dislikeType = "null";
        dislikeReportBean.requestId = requestId;
        // The dislikeId argument is stored as the double column session id.
        dislikeReportBean.doubleColumnSessionId = String.valueOf(dislikeId);
        dislikeReportBean.hostSource = hostSource;
        ReportFacade.onTraceJumpImmediateEvent("320|005|01|203", dislikeReportBean);
    }

    // 上报广告屏蔽反馈
    static public void reportFeedbackShield(String contentId, String type, String shieldOption, String requestId, String dislikeId, String hostSource) {
        UgcSdkAdFeedbackReportBean shieldReportBean = new UgcSdkAdFeedbackReportBean();
        shieldReportBean.contentId = String.valueOf(contentId);
        shieldReportBean.type = String.valueOf(type);
        // shieldOption is copied as given, and dislikeType is not set on this bean.
        shieldReportBean.shieldOption = shieldOption;
        shieldReportBean.requestId = requestId;
        shieldReportBean.doubleColumnSessionId = String.valueOf(dislikeId);
        shieldReportBean.hostSource = hostSource;
        ReportFacade.onTraceJumpImmediateEvent("320|006|01|203", shieldReportBean);
    }
}
