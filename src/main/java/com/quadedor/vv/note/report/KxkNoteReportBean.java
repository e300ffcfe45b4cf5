/*
 * Gson payload for note report events, with JSON keys fixed by @SerializedName. Numeric fields are
 * boxed Integers, so any field left unset stays null and is omitted by Gson's default
 * serialization.
 */
package com.quadedor.vv.note.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class KxkNoteReportBean {
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("request_id")
    public String requestId;
    @SerializedName("alg_id")
    public String algId;
    @SerializedName("praise_status")
    public Integer praiseStatus;
    @SerializedName("moreicon")
    public Integer moreIcon;
    @SerializedName("operation_type")
    public Integer operationType;
    @SerializedName("duration")
    public Integer duration;
    @SerializedName("topic_id")
    public String topicId;
}
