/*
 * Payload for a search topic event, holding the search request id, topic id and content id under
 * snake_case keys; TopicReportHelper.reportSearchTopic fills it.
 */
package com.quadedor.vv.online.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SearchTopicReportBean {

    /**
     * 搜索请求id
     */
    @SerializedName("request_id")
    public String requestId;

    /**
     * 二级话题id
     */
    @SerializedName("topic_id")
    public String mTopicId;

    /**
     * 视频id
     */
    @SerializedName("content_id")
    public String contentId;
}
