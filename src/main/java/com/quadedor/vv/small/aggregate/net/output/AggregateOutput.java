/*
 * Response model Gson fills from an aggregate query: topic metadata (name, description, cover,
 * status), a success flag and the paged video list in topicVideos. isStore is private and has no
 * accessor here, so only Gson's reflection sets it.
 */
package com.quadedor.vv.small.aggregate.net.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;

@Keep
public class AggregateOutput {
    @SerializedName("aggregateId")
    public String aggregateId;

    @SerializedName("ensName")
    public String ensName;

    @SerializedName("isSuccess")
    public int isSuccess;

    @SerializedName("ext")
    public String ext;

    @SerializedName("aggregateType")
    public int aggregateType;

    @SerializedName("topicVideos")
    public AggregateVideoListOutput topicVideos;

    @SerializedName("isStore")
    private boolean isStore;

    @SerializedName("topicName")
    public String topicName;

    @SerializedName("topicDesc")
    public String topicDesc;

    @SerializedName("topicCover")
    public Cover topicCover;

    @SerializedName("topicStatus")
    public int topicStatus;

    /**
     * Named constant for the closed state of topicStatus.
     */
    public static final int AGGREGATE_STATUS_CLOSE = 2;

}
