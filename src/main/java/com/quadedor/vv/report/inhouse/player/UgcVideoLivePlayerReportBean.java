/*
 * Carries the playback fields of a live or UGC video report as plain strings for Gson. There is no
 * constructor or logic, so every field is null until a caller sets it, and @Keep stops code
 * shrinking from stripping or renaming the class.
 */
package com.quadedor.vv.report.inhouse.player;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcVideoLivePlayerReportBean {

    @SerializedName("first_req_firstPlay")
    public String firstPlay;

    @SerializedName("alg_id")
    public String algId;

    @SerializedName("play_time")
    public String mPlayTime;

    @SerializedName("stage_id")
    public String mStageId;

    @SerializedName("roomId")
    public String mRoomId;

    @SerializedName("anchorId")
    public String mAnchorId;

    @SerializedName("play_over_type")
    public String mPlayOverType;

    @SerializedName("pos_id")
    public String mPosId;

    @SerializedName("up_source")
    public String upSource;

    @SerializedName("detail_page_source")
    public String detailPageSource;

    @SerializedName("up_id")
    public String upId;

    @SerializedName("request_id")
    public String requestId;

    @SerializedName("request_dt")
    public String requestDt;
}
