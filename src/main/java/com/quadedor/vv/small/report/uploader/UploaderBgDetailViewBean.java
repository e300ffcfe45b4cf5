/*
 * Holds an uploader id and a content id that Gson writes under the JSON keys up_id and content_id.
 * Note that the constructor takes the content id first.
 */
package com.quadedor.vv.small.report.uploader;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UploaderBgDetailViewBean {

    @SerializedName("up_id")
    private String mUpId;

    @SerializedName("content_id")
    private String mContentId;

    public UploaderBgDetailViewBean(String contentId, String upId) {
        mContentId = contentId;
        mUpId = upId;
    }
}
