/*
 * Shared payload for topic reports. Each method in TopicReportHelper sets only the fields its
 * event needs and leaves the rest null. The constants below give the text values that some fields
 * take.
 */
package com.quadedor.vv.online.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TopicDateReportBean {
    // 二级话题ID
    @SerializedName("topic_id")
    public String topicId;

    // 详情页号
    @SerializedName("request_id")
    public String requestId;

    // 视频id
    @SerializedName("content_id")
    public String contentId;

    // 展示的形式 1：视频 2：图片集
    @SerializedName("content_type")
    public String contentType;

    // 内容空间合集id
    @SerializedName("collection_id")
    public String collectionId;

    // 横幅内容
    @SerializedName("banner_content")
    public String bannerContent;

    // 内容位置
    @SerializedName("content_position")
    public String contentPosition;

    // 合集来源
    @SerializedName("click_id")
    public String clickId;

    // 横幅类型 3：合集横幅
    @SerializedName("banner_type")
    public String bannerType;

    // 收藏Tab 合集、内容
    @SerializedName("collect_action")
    public String collectAction;

    @SerializedName("video_type")
    public String videoType;

    @SerializedName("relevant_topic_id")
    public String relevantTopicId;

    @SerializedName("relevant_topic_pos")
    public String relevantTopicPos;

    // 内容时长
    @SerializedName("duration")
    public String duration;

    // 上报搜索详情页号字段
    @SerializedName("search_request_id")
    public String searchRequestId;

    @SerializedName("up_id")
    public String upId;

    @SerializedName("up_source")
    public String upSource;

    /**
     * The key sent is topic_layout_mode, though the field is named layoutMode.
     */
    @SerializedName("topic_layout_mode")
    public String layoutMode;

    // 当前tabName名字
    @SerializedName("tab_name")
    public String tabName;

    /**
     * The values are the text "1" and "2", not the span counts the names mention.
     */
    public static final String TWO_SPAN = "1";
    public static final String THREE_SPAN = "2";

    /**
     * 内容类型
     */
    public static final String CONTENT_VIDEO = "1";
    /**
     * TopicReportHelper writes CONTENT_VIDEO or CONTENT_IMAGE_SET into contentType, chosen by its
     * isImageSet flag.
     */
    public static final String CONTENT_IMAGE_SET = "2";
}
