package com.quadedor.vv.uploader.ugcuploader.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The report of the uploader page's "locate the playing video" guide: the video, the uploader, the
 * channel and source it came from, and the scene (2 the uploader activity, 1 elsewhere).
 */
@Keep
public class VideoLocationReportBean {
    @SerializedName("content_id")
    public String videoId;
    @SerializedName("up_id")
    public String upId;
    @SerializedName("from_channel_id")
    public String channelId;
    @SerializedName("up_source")
    public String upSource;
    @SerializedName("scene_type")
    public int sceneType;

    public VideoLocationReportBean(String videoId, String upId, String channelId, String upSource,
                                   int sceneType) {
        this.videoId = videoId;
        this.upId = upId;
        this.channelId = channelId;
        this.upSource = upSource;
        this.sceneType = sceneType;
    }
}
