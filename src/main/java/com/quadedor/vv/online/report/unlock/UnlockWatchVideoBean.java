/*
 * Carries one content id that Gson writes under content_id as the payload of the watch-video trace
 * events. The getter and setter only read and write the public field.
 */
package com.quadedor.vv.online.report.unlock;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UnlockWatchVideoBean {

    /**
     * 解锁视频的ID
     */
    @SerializedName("content_id")
    public String contentId;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
