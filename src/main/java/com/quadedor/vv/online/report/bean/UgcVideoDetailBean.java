/*
 * Holds a flat report of a video detail page as public String fields, which Gson writes under the
 * keys in each @SerializedName. There is no constructor or setter, so callers assign the fields
 * directly, and any field left unset stays null. The three REASON_ constants are the text codes
 * "1" to "3" for defaultPageReason. toString exists for logging and has no effect on what Gson
 * writes.
 */
package com.quadedor.vv.online.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcVideoDetailBean {

    /**
     * 默认页原因：网络错误
     */
    public static final String REASON_NET_ERROR = "1";
    /**
     * 默认页原因：关注未登录
     */
    public static final String REASON_FOLLOW_NO_LOGIN = "2";
    /**
     * 默认页原因：没有推荐视频
     */
    public static final String REASON_RECOMMEND_NO_VIDEO = "3";

    /**
     * 请求响应id
     */
    @SerializedName("request_id")
    public String requestId;

    /**
     * 真实请求id
     */
    @SerializedName("real_req_id")
    public String realReqId;

    /**
     * 算法id
     */
    @SerializedName("alg_id")
    public String algId;

    /**
     * 内容id
     */
    @SerializedName("content_id")
    public String contentId;
    /**
     * up主id
     */
    @SerializedName("up_id")
    public String upId;
    /**
     * 点赞状态
     */
    @SerializedName("praise_status")
    public String praiseStatus;
    /**
     * up主来源
     */
    @SerializedName("up_source")
    public String upSource;
    /**
     * 是否首次上报
     */
    @SerializedName("first_req")
    public String firstReq;
    /**
     * 广告位id
     */
    @SerializedName("pos_id")
    public String posId;
    /**
     * 默认页面原因
     */
    @SerializedName("default_page_reason")
    public String defaultPageReason;
    /**
     * 请求时间
     */
    @SerializedName("request_dt")
    public String requestTime;
    /**
     * 评论数
     */
    @SerializedName("comment_cnt")
    public String commentCount;
    /**
     * 详情页来源类型
     */
    @SerializedName("detail_page_source")
    public String detailPageSource;

    /**
     * Sent under is_log. Like the other is_ fields it is a String rather than a boolean, so the
     * caller decides the text form of its values.
     */
    @SerializedName("is_log")
    public String isLog;
    /**
     * 当前页面id
     */
    @SerializedName("current_page_id")
    public String currentPageId;

    /**
     * 上一个页面id
     */
    @SerializedName("page_source_id")
    public String pageSourceId;
    /**
     * 频道id
     */
    @SerializedName("from_channel_id")
    public String channelId;

    /**
     * 是否有气泡
     */
    @SerializedName("is_focusbubble")
    public String isFocusBubble;
    /**
     * 气泡种类
     */
    @SerializedName("focus_bubble_mode")
    public String focusBubbleMode;

    /**
     * 内容类型
     */
    @SerializedName("content_type")
    public String contentType;

    /**
     * Another string flag, written under is_concise.
     */
    @SerializedName("is_concise")
    public String isConcise;

    /**
     * The keys roomId and anchorId are camelCase, unlike the snake_case keys around them. Renaming
     * the annotation value would change the key the receiver sees.
     */
    @SerializedName("roomId")
    public String roomId;

    /**
     * Written as anchorId exactly, matching roomId's style.
     */
    @SerializedName("anchorId")
    public String anchorId;

    /**
     * The Java name hasGreatComment differs from its key is_great_comment, so search by the key
     * when tracing this value in a report.
     */
    @SerializedName("is_great_comment")
    public String hasGreatComment;

    //新的请求id
    @SerializedName("new_request_id")
    public String newReqId;

    //播放器类型
    @SerializedName("videoplayer_type")
    public String videoPlayerType;

    /**
     * String flag under is_plugin. is_native_business below follows the same form.
     */
    @SerializedName("is_plugin")
    public String isPlugin;

    /**
     * Sent under is_native_business as text.
     */
    @SerializedName("is_native_business")
    public String isNativeBusiness;

    /**
     * 是否三段式视频
     */
    @SerializedName("is_three_part_video")
    public String isThreeSegmentVideo;

    /**
     * Gson serialises fields, not methods, so this override only affects logs and string
     * concatenation.
     */
    @Override
    public String toString() {
        // Plain concatenation turns a null field into the word null inside quotes, for example
        // requestId='null'.
        return "UgcVideoDetailBean{" +
                "requestId='" + requestId + '\'' +
                ", realReqId='" + realReqId + '\'' +
                ", algId='" + algId + '\'' +
                ", contentId='" + contentId + '\'' +
                ", upId='" + upId + '\'' +
                ", praiseStatus='" + praiseStatus + '\'' +
                ", upSource='" + upSource + '\'' +
                ", firstReq='" + firstReq + '\'' +
                ", posId='" + posId + '\'' +
                ", defaultPageReason='" + defaultPageReason + '\'' +
                ", requestTime='" + requestTime + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", detailPageSource='" + detailPageSource + '\'' +
                ", isLog='" + isLog + '\'' +
                ", currentPageId='" + currentPageId + '\'' +
                ", pageSourceId='" + pageSourceId + '\'' +
                ", channelId='" + channelId + '\'' +
                ", isFocusBubble='" + isFocusBubble + '\'' +
                ", focusBubbleMode='" + focusBubbleMode + '\'' +
                ", contentType='" + contentType + '\'' +
                ", isConcise='" + isConcise + '\'' +
                ", roomId='" + roomId + '\'' +
                ", anchorId='" + anchorId + '\'' +
                ", hasGreatComment='" + hasGreatComment + '\'' +
                ", newReqId='" + newReqId + '\'' +
                ", videoPlayerType='" + videoPlayerType + '\'' +
                ", isPlugin='" + isPlugin + '\'' +
                ", isNativeBusiness='" + isNativeBusiness + '\'' +
                '}';
    }
}
