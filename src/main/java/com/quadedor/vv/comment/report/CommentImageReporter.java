/*
 * Builds emoji-related comment report beans and sends each one at once through ReportFacade, one
 * event per method call; neither method keeps any state between calls.
 */
package com.quadedor.vv.comment.report;

import com.quadedor.vv.comment.report.bean.CommentImageReportBean;
import com.quadedor.vv.report.ReportFacade;

public abstract class CommentImageReporter {
    public static void reportEmojiTab(String name) {
        CommentImageReportBean bean = new CommentImageReportBean();
        bean.emojiTab = name;
        ReportFacade.onTraceImmediateEvent("224|001|162|203", bean);
    }

    public static void reportEmojiCollect(String commentId, String emojiId, String clickKey,
                                          String contentId) {
        CommentImageReportBean bean = new CommentImageReportBean();
        // String.valueOf turns a null argument into the text "null", so every field of this event
        // is filled.
        bean.contentId = String.valueOf(contentId);
        bean.commentId = String.valueOf(commentId);
        bean.emojiId = String.valueOf(emojiId);
        bean.collectStatus = String.valueOf(clickKey);
        ReportFacade.onTraceImmediateEvent("228|002|01|203", bean);
    }
}
