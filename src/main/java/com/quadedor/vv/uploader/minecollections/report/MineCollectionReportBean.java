package com.quadedor.vv.uploader.minecollections.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The collected music report: the music clicked, its source, whether it started playing and where
 * it was clicked.
 */
@Keep
public class MineCollectionReportBean {
    @SerializedName("music_id")
    public String musicId;
    @SerializedName("music_name")
    public String musicName;
    @SerializedName("music_source")
    public String musicSource;
    @SerializedName("play_status")
    public String playStatus;
    @SerializedName("music_click_area")
    public String musicClickArea;
}
