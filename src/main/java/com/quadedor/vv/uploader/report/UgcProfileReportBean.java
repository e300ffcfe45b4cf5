package com.quadedor.vv.uploader.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The avatar pendant report: the pendant picked, worn or taken off (operate type 1 or 2) and
 * whether it had expired ("1").
 */
@Keep
public class UgcProfileReportBean {
    @SerializedName("profile_frame_id")
    public String profileFrameId;
    @SerializedName("profile_operate_type")
    public String profileOperateType;
    @SerializedName("is_expired")
    public String isExpired;
}
