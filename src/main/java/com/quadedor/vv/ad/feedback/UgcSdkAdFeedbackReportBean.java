/*
 * Report payload for ad feedback in which each string field is serialized under the JSON name
 * given in its SerializedName, with Keep stopping shrinking from renaming the fields.
 */
package com.quadedor.vv.ad.feedback;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcSdkAdFeedbackReportBean {
    @SerializedName("double_column_session_id")
    public String doubleColumnSessionId;
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("dislike_type")
    public String dislikeType;
    @SerializedName("shielding_options")
    public String shieldOption;
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("content_type_magazine")
    public String type;
    @SerializedName("host_source")
    public String hostSource;
}
