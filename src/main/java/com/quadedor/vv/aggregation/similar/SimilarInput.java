/*
 * Gson request model carrying a video id, the paging fields limit and offset, and request and
 * session ids.
 */
package com.quadedor.vv.aggregation.similar;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class SimilarInput {

    private static final int DEFAULT_LIMIT = 10;

    @SerializedName("limit")
    public int mLimit = DEFAULT_LIMIT;

    @SerializedName("videoId")
    public String mVideoId;

    @SerializedName("reqId")
    public String mReqId;

    @SerializedName("offset")
    public int mOffset;

    @SerializedName("sessionId")
    public String mSessionId;

    /**
     * Only the video id is set here, so limit stays 10, offset stays 0 and both ids stay null.
     */
    public SimilarInput(String videoId) {
        mVideoId = videoId;
    }
}
