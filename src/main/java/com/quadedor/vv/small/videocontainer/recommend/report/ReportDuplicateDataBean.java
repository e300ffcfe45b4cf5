package com.quadedor.vv.small.videocontainer.recommend.report;

import androidx.annotation.Keep;

/**
 * Report body of a video (or live room) that came again in a later feed reply: the tab, its id
 * and the request ids of the reply that first brought it and of the current one.
 */
@Keep
public class ReportDuplicateDataBean {
    public String firstPageTab;
    public String contentId;
    public String roomId;
    public String preReqId;
    public String curReqId;

    @Override
    public String toString() {
        return "ReportDuplicateDataBean{firstPageTab=" + firstPageTab + ", contentId=" + contentId
                + ", roomId=" + roomId + ", preReqId=" + preReqId + ", curReqId=" + curReqId + "}";
    }
}
