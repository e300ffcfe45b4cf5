/*
 * Models a Kuaishou SDK report: device, channel and user ids plus a list of ActionBean entries.
 * Each entry describes one user action on a video, with its list position, watch time, display
 * layout and client timestamp. Both classes are Gson payloads kept from renaming by @Keep. The
 * outer class exposes getters and setters, while ActionBean exposes public fields and a toString
 * for logging.
 */
package com.quadedor.vv.report.kssdk;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class SdkReportBean {
    /**
     * Values for ActionBean.showType: 1 is the single-column slide layout, 2 the double-column
     * feed layout.
     */
    public static final int SHOW_TPE_SLIDE = 1; //单列
    public static final int SHOW_TPE_FEED = 2; //双列

    @SerializedName("device_id")
    public String deviceId;
    public String channel;
    @SerializedName("u_id")
    public String uId;

    /**
     * Package-private and unannotated, but Gson still serializes non-transient fields whatever
     * their access, here under the key "actionBeans".
     */
    List<ActionBean> actionBeans;

    public SdkReportBean() {
    }

    /**
     * Stores the given list reference as is, so later changes to that list show up in this bean.
     */
    public SdkReportBean(String deviceId, String channel, String uId,
                         List<ActionBean> actionBeans) {
        this.deviceId = deviceId;
        this.channel = channel;
        this.uId = uId;
        this.actionBeans = actionBeans;
    }

    public List<ActionBean> getActionBeans() {
        return actionBeans;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getuId() {
        return uId;
    }

    public void setActionBeans(List<ActionBean> actionBeans) {
        this.actionBeans = actionBeans;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    @Keep
    public static class ActionBean {
        /**
         * 请求 id
         */
        @SerializedName("request_id")
        public String requestId;
        /**
         * 动作类型
         */
        @SerializedName("action_type")
        public int actionType;
        /**
         * 视频 ID
         */
        @SerializedName("photo_id")
        public String photoId;
        /**
         * 1：单列，2，双列
         */
        @SerializedName("show_type")
        public int showType;
        /**
         * 视频在列表中的位置
         */
        public int position;
        /**
         * 观看时间
         */
        public float duration;
        /**
         * 转发渠道
         */
        @SerializedName("forward_type")
        public int forwardType;
        /**
         * 内容标签/内容
         */
        public String content;
        /**
         * 业务用户ID
         */
        @SerializedName("user_id")
        public String userId;
        /**
         * 视频总时长
         */
        @SerializedName("total_duration")
        public int totalDuration;
        /**
         * 客户端时间戳单位毫秒
         */
        @SerializedName("client_timestamp")
        public long timeStamp;
        /**
         * 页类型
         */
        @SerializedName("page_type")
        public String pageType;
        /**
         * 实验标识
         */
        @SerializedName("exp_tag")
        public String expTag;

        public ActionBean() {
        }

        /**
         * The duration argument is an int widened into the float field, so fractional durations
         * cannot be passed through this constructor.
         */
        public ActionBean(String requestId, int actionType, String photoId, int showType,
                          int position, int duration, int forwardType, String content,
                          String userId,
                          int totalDuration, long timeStamp, String pageType, String expTag) {
            this.requestId = requestId;
            this.actionType = actionType;
            this.photoId = photoId;
            this.showType = showType;
            this.position = position;
            this.duration = duration;
            this.forwardType = forwardType;
            this.content = content;
            this.userId = userId;
            this.totalDuration = totalDuration;
            this.timeStamp = timeStamp;
            this.pageType = pageType;
            this.expTag = expTag;
        }

        @Override
        public String toString() {
            // Produces a brace-wrapped key=value list using the JSON key names; this is meant for
            // logs rather than serialization. A null string field prints as "null".
            return "{" +
                    "request_id=" + requestId +
                    ",action_type=" + actionType +
                    ",photo_id=" + photoId +
                    ",show_type=" + showType +
                    ",position=" + position +
                    ",duration=" + duration +
                    ",forward_type=" + forwardType +
                    ",content=" + content +
                    ",user_id=" + userId +
                    ",total_duration=" + totalDuration +
                    ",client_timestamp=" + timeStamp +
                    ",page_type=" + pageType +
                    ",exp_tag=" + expTag +
                    '}';
        }
    }
}
