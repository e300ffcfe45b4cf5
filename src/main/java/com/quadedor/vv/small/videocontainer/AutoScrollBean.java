/*
 * Trace payload holding a content id and an up id, which Gson serializes under the names
 * content_id and up_id.
 */
package com.quadedor.vv.small.videocontainer;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AutoScrollBean {
    @SerializedName("content_id")
    public String contentId;
    @SerializedName("up_id")
    public String upId;

    public AutoScrollBean(String contentId, String upId) {
        this.contentId = contentId;
        this.upId = upId;
    }
}
