/*
 * Plain data holder of six string report fields, each with a getter and setter and serialized by
 * Gson under a snake_case key.
 */
package com.quadedor.vv.small.detail.detailpage.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ForeShowGuideReportBean {
    @SerializedName(value = "alg_id")
    private String algId;
    @SerializedName(value = "request_id")
    private String requestId;
    @SerializedName(value = "content_id")
    private String contentId;
    @SerializedName(value = "up_id")
    private String upId;
    @SerializedName(value = "page_source_id")
    private String pageSourceId;
    @SerializedName(value = "current_page_id")
    private String currentPageId;

    /**
     * Gson can build instances from JSON through this no-argument constructor.
     */
    public ForeShowGuideReportBean() {
    }

    public String getAlgId() {
        return algId;
    }

    public void setAlgId(String algId) {
        this.algId = algId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getPageSourceId() {
        return pageSourceId;
    }

    public void setPageSourceId(String pageSourceId) {
        this.pageSourceId = pageSourceId;
    }

    public String getCurrentPageId() {
        return currentPageId;
    }

    public void setCurrentPageId(String currentPageId) {
        this.currentPageId = currentPageId;
    }
}
