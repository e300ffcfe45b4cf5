/*
 * Flat report payload of string fields, each mapped by @SerializedName to a snake_case key, so the
 * Java field names never reach the serialized output. @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.quadedor.vv.online.report.musictag;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MusicTagDateReportBean {
    @SerializedName("collect_action")
    public String collectAction;
    @SerializedName("from_channel_id")
    public String mChannelId;
    @SerializedName("content_id")
    public String mContentId;
    @SerializedName("content_type")
    public String mContentType;
    @SerializedName("current_page_id")
    public String mCurrentPageId;
    @SerializedName("music_id")
    public String mMusicId;
    @SerializedName("music_source")
    public String mMusicSource;
    @SerializedName("page_source_id")
    public String mPageSourceId;
    @SerializedName("up_id")
    public String mUpId;
    @SerializedName("up_source")
    public String mUpSource;
    @SerializedName("video_from")
    public String mVideoFrom;
}
