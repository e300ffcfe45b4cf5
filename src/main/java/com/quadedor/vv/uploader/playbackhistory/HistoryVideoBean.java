/*
 * Gson model pairing a timestamp with a video, read from the JSON key videoBO.
 */
package com.quadedor.vv.uploader.playbackhistory;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.Videos;

@Keep
public class HistoryVideoBean {
    public long timestamp;
    @SerializedName("videoBO")
    public Videos video;
}
