/*
 * Carries one uploader-page report entry. Gson writes each public field under its @SerializedName
 * key, and @Keep stops shrinking from renaming the class. Three constructors fill different
 * subsets of fields, and whatever a constructor does not set stays null.
 */
package com.quadedor.vv.uploader.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcUploaderReportBean {
    @SerializedName("up_id")
    public String upId;

    @SerializedName("up_source")
    public String upSource;

    @SerializedName("content_position")
    public String contentPosition;

    @SerializedName("content_id")
    public String contentId;

    @SerializedName("request_id")
    public String requestId;

    @SerializedName("request_dt")
    public String requestDt;

    @SerializedName("content_type")
    public String contentType;

    @SerializedName("is_dynamic_play")
    public String isDynamicPlay;

    @SerializedName("is_have_dynamic_cover")
    public String isHaveDynamicCover;

    /**
     * Serialized as pos_id. Only the eight-argument constructor fills it, by copying
     * contentPosition, so both keys carry the same value, for example "3" and "3".
     */
    @SerializedName("pos_id")
    public String position;

    /**
     * No constructor sets it, so it stays null unless the public field is assigned.
     */
    @SerializedName("cover_id")
    public String coverId;

    /**
     * Set only by the eight-argument constructor, which takes it before contentType.
     */
    @SerializedName("up_pagevisit_id")
    public String upPageVisitId;

    public UgcUploaderReportBean(String upId, String upSource, String contentPosition, String contentId, String requestId, String requestDt, String upPageVisitId, String contentType) {
        this.upId = upId;
        this.upSource = upSource;
        this.contentPosition = contentPosition;
        this.contentId = contentId;
        this.requestId = requestId;
        this.requestDt = requestDt;
        this.upPageVisitId = upPageVisitId;
        this.contentType = contentType;
        this.position = contentPosition;
    }

    /**
     * Leaves position, upPageVisitId and both dynamic flags null.
     */
    public UgcUploaderReportBean(String upId, String upSource, String contentPosition, String contentId, String requestId, String requestDt, String contentType) {
        this.upId = upId;
        this.upSource = upSource;
        this.contentPosition = contentPosition;
        this.contentId = contentId;
        this.requestId = requestId;
        this.requestDt = requestDt;
        this.contentType = contentType;
    }

    /**
     * The only constructor that records the dynamic-play and dynamic-cover flags.
     */
    public UgcUploaderReportBean(String upId, String upSource, String contentPosition, String contentId, String requestId, String requestDt, String contentType, String isDynamicPlay, String isHaveDynamicCover) {
        this.upId = upId;
        this.upSource = upSource;
        this.contentPosition = contentPosition;
        this.contentId = contentId;
        this.requestId = requestId;
        this.requestDt = requestDt;
        this.contentType = contentType;
        this.isDynamicPlay = isDynamicPlay;
        this.isHaveDynamicCover = isHaveDynamicCover;
    }
}
