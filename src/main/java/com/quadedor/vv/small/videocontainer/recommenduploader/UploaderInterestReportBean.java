/*
 * Holds one uploader-interest report entry: which uploader, which video and which list position.
 * The SerializedName keys fix the JSON field names Gson writes, and Keep stops shrinking tools
 * from renaming the fields.
 */
package com.quadedor.vv.small.videocontainer.recommenduploader;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UploaderInterestReportBean {
    @SerializedName("video_pos_id")
    public String videoPosId;//用户操作的视频列表位置序号
    @SerializedName("up_id")
    public String upId;//视频上传者id
    @SerializedName("content_id")
    public String contentId;//视频id
    @SerializedName("up_source")
    public String upSource;//up主来源
    @SerializedName("focuse_status")
    public String focusStatus;//关注状态

    /**
     * The argument order (upId, contentId, videoPosId) differs from the field order, and upSource
     * and focusStatus stay null.
     */
    public UploaderInterestReportBean(String upId, String contentId, String videoPosId) {
        this.videoPosId = videoPosId;
        this.upId = upId;
        this.contentId = contentId;
    }

    public UploaderInterestReportBean() {

    }
}
