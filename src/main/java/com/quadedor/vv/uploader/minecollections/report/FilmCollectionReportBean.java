/*
 * Plain holder of three strings that Gson reads and writes under the JSON keys named in each
 * annotation; @Keep protects it from shrinking.
 */
package com.quadedor.vv.uploader.minecollections.report;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class FilmCollectionReportBean {
    @SerializedName("content_pos")
    public String mContentPos;

    @SerializedName("content_id")
    public String mContentId;

    @SerializedName("episode_id")
    public String mEpisodeId;
}
