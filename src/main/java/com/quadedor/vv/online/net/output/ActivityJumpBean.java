/*
 * Gson fills this object by the keys in the annotations, and every key equals its field name
 * except jumptype, which is all lowercase in JSON.
 */
package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 上传短视频活动跳转bean
 */
@Keep
public class ActivityJumpBean {

    @SerializedName("jumptype")
    public String jumpType;

    @SerializedName("channelId")
    public String channelId;

    @SerializedName("aggregationId")
    public String aggregationId;

    @SerializedName("topicId")
    public String topicId;

    @SerializedName("recordContent")
    public String recordContent;

    @SerializedName("htmlUrl")
    public String htmlUrl;

    /**
     * Is a primitive, so it reads 0 when the key is missing, while the String fields stay null.
     */
    @SerializedName("currentNum")
    public int currentNum;

    @SerializedName("deepLink")
    public String deepLink;

    @SerializedName("videoId")
    public String videoId;
}
