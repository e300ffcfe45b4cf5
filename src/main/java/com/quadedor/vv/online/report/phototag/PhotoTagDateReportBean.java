package com.quadedor.vv.online.report.phototag;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * A tapped video of an aggregate (photo tag) page: its place in the grid, the video, its uploader and
 * how the video was made. The keys follow the other tag pages' report beans.
 */
@Keep
public class PhotoTagDateReportBean {
    @SerializedName("pos_id")
    public String posId;
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("up_id")
    public String upId;
    @SerializedName("video_create_type")
    public int videoCreateType;
}
