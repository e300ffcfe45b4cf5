/*
 * Request body sent to the play URL endpoint when a video URL must be refreshed. The Gson
 * annotations rename the id fields on the wire, and the caller fills in errorType and httpCode
 * after construction.
 */
package com.quadedor.vv.player.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class OnlineVideoPlayRetryInput {
    @SerializedName("videoId")
    private String mVideoId;

    @SerializedName("videoDetailId")
    public String mVideoUniqueKey;

    @SerializedName("partnerVideoId")
    public String partnerVideoId;

    /**
     * Set from buildErrorPair in the retry model: errorType 1 when no error tag was given and 2
     * otherwise, with httpCode 403, 404 or 0.
     */
    public int errorType;
    public int httpCode;
    public String source;

    public static int ERROR_TYPE_INVALID = 1;
    public static int ERROR_TYPE_PLAY = 2;
    public static int ERROR_TYPE_UNKNOW = 3;

    public OnlineVideoPlayRetryInput(String videoId, String videoDetailId) {
        mVideoId = videoId;
        mVideoUniqueKey = videoDetailId;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        mVideoId = videoId;
    }
}
