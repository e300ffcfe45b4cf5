package com.quadedor.vv.report.inhouse.single;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The play URL swap report: which video's URL failed, why it was swapped and the failing code.
 */
@Keep
public class UgcPlaySwapUrlReportBean {
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("play_url")
    public String playUrl;
    @SerializedName("swap_reason")
    public String swapReason;
    @SerializedName("invalid_url_code")
    public String invalidUrlCode;
}
