/*
 * Describes a follow-recommendation report as string fields that Gson writes under their
 * SerializedName keys, which differ from several field names (videoId is sent as content_id,
 * followStatus as focuse_status).
 */
package com.quadedor.vv.report.inhouse.pushrecommend;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UserRcmdReportBean {

    @SerializedName("content_id")
    public String videoId;

    @SerializedName("request_id")
    public String reqId;

    @SerializedName("pos_id")
    public String posId;

    @SerializedName("current_page_id")
    public String currentPageId;

    @SerializedName("up_source")
    public String upSource;

    @SerializedName("rec_focus_label")
    public String recFocusLabel;

    @SerializedName("focus_btn_src")
    public String focusBtnSrc;

    /**
     * Editing this key string changes what is sent; renaming the field does not.
     */
    @SerializedName("focuse_status")
    public String followStatus;

    @SerializedName("page_source_id")
    public String pageSourceId;

    @SerializedName("up_id")
    public String upId;

}
