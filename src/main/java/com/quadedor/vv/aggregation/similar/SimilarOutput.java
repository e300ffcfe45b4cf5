/*
 * Gson response model holding one page of Videos, the offset reached and whether more pages
 * remain, read from the keys videos, offset and hasMore.
 */
package com.quadedor.vv.aggregation.similar;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class SimilarOutput {

    @SerializedName("videos")
    public List<Videos> mVideos;

    @SerializedName("offset")
    public int mOffset;

    @SerializedName("hasMore")
    public boolean mHasMore;
}
