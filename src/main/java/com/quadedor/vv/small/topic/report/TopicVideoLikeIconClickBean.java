/*
 * Report payload for a like-icon click on a topic video; every field is a string, serialized by
 * Gson under its annotated key.
 */
package com.quadedor.vv.small.topic.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TopicVideoLikeIconClickBean {
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("content_type")
    public String contentType;
    @SerializedName("praise_cnt")
    public String likeCount;
    @SerializedName("praise_status")
    public String likeStatus;
}
