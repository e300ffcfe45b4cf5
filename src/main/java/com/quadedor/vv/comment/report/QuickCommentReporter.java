/*
 * Sends quick-comment (hot word) input, send and send-result events through ReportFacade, and maps
 * a source type to a quick-comment type code. Each report method fills a fresh
 * QuickCommentReportBean and posts it immediately. The send and send-result events carry the same
 * fields and differ only in their event id. No state is shared between calls.
 */
package com.quadedor.vv.comment.report;

import android.text.TextUtils;

import com.quadedor.vv.comment.report.bean.QuickCommentReportBean;
import com.quadedor.vv.report.ReportFacade;

public abstract class QuickCommentReporter {
    /**
     * 上报评论热词 输入框曝光 点击更多按钮
     */
    public static void reportQuickCommentInput(String contentId, String requestId,
                                               String hotWordAreaStatus, String inputBoxSrc,
                                               String moreButtonLocation) {
        QuickCommentReportBean bean = new QuickCommentReportBean();
        // An empty or null content id is sent as the literal text "null" rather than left blank;
        // both send methods apply the same rule.
        if (TextUtils.isEmpty(contentId)) {
            contentId = "null";
        }
        bean.contentId = contentId;
        bean.requestId = requestId;
        bean.hotWordAreaStatus = hotWordAreaStatus;
        bean.inputBoxSrc = inputBoxSrc;
        bean.moreButtonLocation = moreButtonLocation;
        ReportFacade.onTraceImmediateEvent("004|061|01|203", bean);
    }

    public static void reportQuickCommentSend(String contentId, String requestId,
                                              String sendSrc, boolean isVideoContent) {
        QuickCommentReportBean bean = new QuickCommentReportBean();
        if (TextUtils.isEmpty(contentId)) {
            contentId = "null";
        }
        bean.contentId = contentId;
        bean.requestId = requestId;
        bean.sendSrc = sendSrc;
        // Video content is tagged "2" and anything else "1".
        bean.contentType = isVideoContent ? "2" : "1";
        ReportFacade.onTraceImmediateEvent("004|060|338|203", bean);
    }

    public static void reportQuickCommentSendResult(String contentId, String requestId,
                                                    String sendSrc, boolean isVideoContent) {
        QuickCommentReportBean bean = new QuickCommentReportBean();
        if (TextUtils.isEmpty(contentId)) {
            contentId = "null";
        }
        bean.contentId = contentId;
        bean.requestId = requestId;
        bean.sendSrc = sendSrc;
        bean.contentType = isVideoContent ? "2" : "1";
        ReportFacade.onTraceImmediateEvent("004|062|338|203", bean);
    }

    /**
     * Maps source types 3, 57 and 6 to "1", type 4 to "5", and every other value to "3"; for
     * example, sourceType 10 gives "3".
     */
    public static String getQuickCommentType(int sourceType) {
        String type = "3";
        if (sourceType == 3 || sourceType == 57 || sourceType == 6) {
            type = "1";
        } else if (sourceType == 4) {
            type = "5";
        }
        return type;
    }
}
