package com.quadedor.vv.online.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Report of a video laid out to fill its container although its OCR text still reaches past the
 * container's edges (event 00122|203).
 */
@Keep
public class SafeOcrCutReportBean {

    @SerializedName("content_id")
    public String contentId;

    /** Share of the video cut off when it fills the container (OcrCutManager.getVideoScale). */
    @SerializedName("clip_proportion")
    public String clipProportion;

    @SerializedName("container_width")
    public String containerWidth;

    /** The cut share above which the video is kept at fixed width. */
    @SerializedName("threshold")
    public String threshold;

    @SerializedName("left_most_position")
    public String leftMostPosition;

    @SerializedName("right_most_position")
    public String rightMostPosition;
}
