package com.quadedor.vv.comment.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The quick comment report: the hot word row and input box shown, a quick comment sent and its
 * result.
 */
@Keep
public class QuickCommentReportBean {
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("hot_word_area_status")
    public String hotWordAreaStatus;
    @SerializedName("input_box_src")
    public String inputBoxSrc;
    @SerializedName("more_button_location")
    public String moreButtonLocation;
    @SerializedName("send_src")
    public String sendSrc;
    @SerializedName("content_type")
    public String contentType;
}
