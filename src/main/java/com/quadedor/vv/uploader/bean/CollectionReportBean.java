package com.quadedor.vv.uploader.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A collection's exposure or click report: the uploader, the recommended collection and its place.
 * SerializedName keys are the report's names.
 */
@Keep
public class CollectionReportBean {
    @SerializedName("up_id")
    public String mUpId;

    @SerializedName("collection_id")
    public String mRecommendCollectionId;

    @SerializedName("recommend_collection_pos")
    public String mRecommendCollectionPos;
}
