/*
 * Report payload for a quick-comment exposure, written by Gson under snake_case keys. The
 * constructor takes contentId, upSource, upId, requestId in that order, which differs from the
 * field order, so callers must follow the parameter order.
 */
package com.quadedor.vv.small.report.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class QuickCommentExposeReportBean {

    @SerializedName(value = "content_id")
    public String contentId;

    @SerializedName(value = "request_id")
    public String requestId;

    @SerializedName(value = "up_id")
    public String upId;

    @SerializedName(value = "up_source")
    public String upSource;

    public QuickCommentExposeReportBean(String contentId, String upSource, String upId, String requestId) {
        this.contentId = contentId;
        this.upSource = upSource;
        this.upId = upId;
        this.requestId = requestId;
    }
}
