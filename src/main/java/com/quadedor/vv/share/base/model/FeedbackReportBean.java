/*
 * Feedback report fields, serializable and kept from shrinking. Gson maps each field to the
 * snake_case key in its @SerializedName, and the key can differ from the field name. For example,
 * problem is read and written as "feedback_problem" and videoFrom as "video_from", so renaming a
 * field leaves the JSON unchanged.
 */
package com.quadedor.vv.share.base.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class FeedbackReportBean implements Serializable {
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("current_page_id")
    public String currentPageId;
    @SerializedName("first_req")
    public String firstReq;
    @SerializedName("host_entrance")
    public String hostEntrance;
    @SerializedName("page_source_id")
    public String pageSourceId;
    @SerializedName("pos_id")
    public String posId;
    @SerializedName("feedback_problem")
    public String problem;
    @SerializedName("problem_description")
    public String problemDescription;
    @SerializedName("problem_feedback_source")
    public String problemFeedbackSource;
    @SerializedName("request_dt")
    public String requestDt;
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("up_id")
    public String upId;
    @SerializedName("up_source")
    public String upSource;
    @SerializedName("video_from")
    public String videoFrom;
}
