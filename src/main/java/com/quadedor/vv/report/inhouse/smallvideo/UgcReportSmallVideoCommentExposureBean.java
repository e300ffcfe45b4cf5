/*
 * The comment-area exposure of a small video, with the parent's request, content and uploader
 * fields plus the content type.
 */
package com.quadedor.vv.report.inhouse.smallvideo;

import androidx.annotation.Keep;

/**
 * 小视频评论区曝光上报数据
 */
@Keep
public class UgcReportSmallVideoCommentExposureBean extends UgcReportSmallVideoCommentBean {

    public UgcReportSmallVideoCommentExposureBean(String requestId, String requestTime, String algId,
                                                  String contentId, String upId, String upSource,
                                                  String contentType) {
        // contentType is set after super because the parent constructor takes no content type.
        super(requestId, requestTime, algId, contentId, upId, upSource);
        this.contentType = contentType;
    }
}
