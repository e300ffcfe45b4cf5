/*
 * A Gson-serialized payload for the speed-up report event, filled in by
 * LongClickSpeedController.onSpeedUp. @Keep preserves the class for reflection, and
 * @SerializedName fixes the JSON keys.
 */
package com.quadedor.vv.small.speed;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class LongClickSpeedReportBean {

    @SerializedName("content_id")
    private String contentId;

    @SerializedName("hot_zone")
    private int hotZone;
    /**
     * Holds 1 or 0, as set from ClearScreenHelper.
     */
    @SerializedName("is_clearscreen_mode")
    private int isClearScreen;


    public String getContentId() {
        return this.contentId;
    }

    public int getHotZone() {
        return this.hotZone;
    }

    public int getIsClearScreen() {
        return this.isClearScreen;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setHotZone(int hotZone) {
        this.hotZone = hotZone;
    }

    public void setIsClearScreen(int isClearScreen) {
        this.isClearScreen = isClearScreen;
    }
}
