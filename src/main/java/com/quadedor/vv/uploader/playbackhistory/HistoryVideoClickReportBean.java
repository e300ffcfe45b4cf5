/*
 * Report payload for a history click, serialized by Gson under the snake_case key on each field.
 * The constructors fill different subsets: the tab alone, up id and source plus video, or video
 * plus episode. The remaining fields stay null, and Gson omits null fields by default. TAB_VIDEO
 * and TAB_FILM are the tab_name values.
 */
package com.quadedor.vv.uploader.playbackhistory;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class HistoryVideoClickReportBean {
    public static final String TAB_VIDEO = "1";
    public static final String TAB_FILM = "2";

    @SerializedName("content_id")
    private String mVideoId;
    @SerializedName("episode_id")
    private String mEpisodeId;
    @SerializedName("tab_name")
    private String mTabName;

    @SerializedName("up_id")
    private String mUpId;
    @SerializedName("up_source")
    private String upSource;

    public HistoryVideoClickReportBean() {

    }

    public HistoryVideoClickReportBean(String tabName) {
        mTabName = tabName;
    }


    public HistoryVideoClickReportBean(String upId, String upSource, String videoId, String tabName) {
        mUpId = upId;
        this.upSource = upSource;
        mVideoId = videoId;
        mTabName = tabName;
    }


    public HistoryVideoClickReportBean(String videoId, String episodeId, String tabName) {
        mVideoId = videoId;
        mEpisodeId = episodeId;
        mTabName = tabName;
    }
}
