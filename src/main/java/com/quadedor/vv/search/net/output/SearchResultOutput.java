/*
 * Gson-mapped search response extending BaseVideo. Private fields bound by @SerializedName to the
 * JSON keys data, queryCorrect and OnlineVideos are exposed through getters and setters, while the
 * public fields map by their own names under Gson's default naming.
 */
package com.quadedor.vv.search.net.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

@Keep
public class SearchResultOutput extends BaseVideo {

    @SerializedName("data")
    private List<SearchVideos> mData;
    @SerializedName("queryCorrect")
    private String mQueryCorrect;

    public String queryJsonUrl;
    public List<SearchTag> tags;
    public int refreshCount;

    /**
     * The key is capitalized, so the JSON must use exactly OnlineVideos for Gson to fill this
     * list; a missing key leaves it null.
     */
    @SerializedName("OnlineVideos")
    private List<OnlineVideo> mOnlineVideos;

    public List<SearchVideos> getData() {
        return mData;
    }

    public List<OnlineVideo> getOnlineVideos() {
        return mOnlineVideos;
    }

    public String getQueryCorrect() {
        return mQueryCorrect;
    }

    public void setData(List<SearchVideos> data) {
        mData = data;
    }

    public void setOnlineVideos(List<OnlineVideo> onlineVideos) {
        mOnlineVideos = onlineVideos;
    }

    public void setQueryCorrect(String queryCorrect) {
        mQueryCorrect = queryCorrect;
    }

}
