/*
 * Request body for submitting a report. Gson serializes it under the names in each SerializedName
 * annotation, and Keep stops code shrinking from removing or renaming its members. Callers fill
 * the public fields directly; unset strings stay null and numbers stay 0.
 */
package com.quadedor.vv.online.accusation.net;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AccusationRequestInput   {
    @SerializedName("remark")
    public String remark;
    @SerializedName("fileUrlStr")
    public String fileUrlStr;
    @SerializedName("videoId")
    public String videoId;
    /**
     * videoType, reportVideoType, replyType, type and sourceType are ints and go out as JSON
     * numbers.
     */
    @SerializedName("videoType")
    public int videoType;
    @SerializedName("clientCode")
    public String clientCode;
    @SerializedName("reportVideoType")
    public int reportVideoType;
    @SerializedName("beReportOpenid")
    public String beReportOpenid;
    @SerializedName("beReportUserId")
    public String beReportUserId;
    @SerializedName("source")
    public String source;
    @SerializedName("reportCategories")
    public String reportCategories;
    @SerializedName("bulletId")
    public String bulletId;
    @SerializedName("replyId")
    public String replyId;
    @SerializedName("commentId")
    public String commentId;
    @SerializedName("content")
    public String content;
    @SerializedName("beReportNickname")
    public String beReportNickname;
    @SerializedName("shareUrl")
    public String shareUrl;
    @SerializedName("beReportName")
    public String beReportName;
    @SerializedName("replyType")
    public int replyType;
    @SerializedName("videoCoverUrl")
    public String videoCoverUrl;
    @SerializedName("description")
    public String description;
    @SerializedName("type")
    public int type;
    @SerializedName("nickName")
    public String nickName;
    @SerializedName("ugcReqTime")
    public String ugcReqTime;
    @SerializedName("sourceType")
    public int sourceType;
    @SerializedName("subTag")
    public String subTag;
    @SerializedName("avatar")
    public String avatar;
    /**
     * publishTime is a long, while the time in ugcReqTime is sent as a string.
     */
    @SerializedName("publishTime")
    public long publishTime;
    /**
     * The REPORT_FROM_ constants from 1 to 5 are the values for reportFrom; its default of 0
     * matches none of them.
     */
    public static final int REPORT_FROM_REC_FEEDS = 1; // 视频来源 - 推荐feeds流
    public static final int REPORT_FROM_FOCUS = 2; // 视频来源 - 关注
    public static final int REPORT_FROM_LIKES = 3; // 视频来源 - 喜欢的视频
    public static final int REPORT_FROM_FAVORITE  = 4; // 视频来源 - 收藏

    public static final int REPORT_FROM_OTHERS = 5; // 视频来源 - 其它

    @SerializedName("reportFrom")
    public int reportFrom; // 视频来源

    /**
     * Gson and callers use this constructor with no arguments; every field starts at its default.
     */
    public AccusationRequestInput() {
    }
}
