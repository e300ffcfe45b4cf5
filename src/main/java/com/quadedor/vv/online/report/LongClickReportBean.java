/*
 * Long-press report payload, written by Gson under the snake_case keys below. Three constructors
 * fill different subsets: the base identifiers; a copy of another bean's identifiers plus a
 * collect action; or the auto-scroll button state. Fields no constructor or caller sets stay null,
 * and Gson omits them by default.
 */
package com.quadedor.vv.online.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 长按上报字段
 */
@Keep
public class LongClickReportBean {

    @SerializedName("current_page_id")
    public String currentPageId;

    @SerializedName("request_id")
    public String requestId;

    /** 视频id */
    @SerializedName("content_id")
    public String contentId;

    @SerializedName("up_id")
    public String upId;

    @SerializedName("first_req")
    public String firstReq;

    /** 位置id */
    @SerializedName("pos_id")
    public String posId;

    @SerializedName("request_dt")
    public String requestDt;

    // 收藏、取消收藏
    @SerializedName("collect_action")
    public String collectAction;

    @SerializedName("video_from")
    public String videoFrom;

    @SerializedName("up_source")
    public String upSource;

    @SerializedName("visible_range")
    public String visibleRange;

    /** 分享页号 */
    @SerializedName("share_path")
    public String sharePath;

    /** 自动上滑按钮状态值，开启1，关闭0 */
    @SerializedName("autoup_button_status")
    public String autoUpButtonStatus;

    /**
     * The m-prefixed music fields still serialize as music_id and music_source through their
     * annotations.
     */
    @SerializedName("music_id")
    public String mMusicId;

    @SerializedName("music_source")
    public String mMusicSource;

    @SerializedName("content_type")
    public String contentType;

    @SerializedName("button_name")
    public String btnName;

    /**
     * The empty constructor lets callers set only the fields one event needs.
     */
    public LongClickReportBean() {}

    /**
     * The argument order differs from the field order: requestDt comes third, before contentId and
     * upId.
     */
    public LongClickReportBean(String currentPageId, String requestId, String requestDt, String contentId, String upId) {
        this.currentPageId = currentPageId;
        this.requestId = requestId;
        this.requestDt = requestDt;
        this.contentId = contentId;
        this.upId = upId;
    }

    // 收藏
    public LongClickReportBean(LongClickReportBean reportBean, String collectAction) {
        // Only four identifiers are copied; requestDt and every other field of reportBean stay
        // null in the new bean.
        this.currentPageId = reportBean.currentPageId;
        this.requestId = reportBean.requestId;
        this.contentId = reportBean.contentId;
        this.upId = reportBean.upId;
        this.collectAction = collectAction;
    }

    /**
     * 自动上滑按钮上报用的属性
     */
    public LongClickReportBean(String upId, String contentId, String
            requestId, String currentId, int status) {
        // upId comes first and the page id arrives as currentId. status is stored as text, so 1
        // becomes "1" and 0 becomes "0".
        this.upId = upId;
        this.contentId = contentId;
        this.requestId = requestId;
        this.currentPageId = currentId;
        this.autoUpButtonStatus = String.valueOf(status);
    }
}
