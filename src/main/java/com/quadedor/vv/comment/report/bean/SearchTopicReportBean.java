package com.quadedor.vv.comment.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The report of a topic shown in a video's title.
 */
@Keep
public class SearchTopicReportBean {
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("topic_id")
    public String mTopicId;
    @SerializedName("content_id")
    public String contentId;
}
