/*
 * Report payload for a topic tag's exposure or click; Gson writes each field under its
 * @SerializedName key, and @Keep blocks renaming.
 */
package com.quadedor.vv.small.topic.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TopicTagExposeBean {
    @SerializedName("topic_lable_id")
    public String tagId;
    @SerializedName("topic_lable_name")
    public String tagName;
    @SerializedName("topic_lable_pos")
    public String tagPos;
    @SerializedName("topic_id")
    public String topicId;
}
