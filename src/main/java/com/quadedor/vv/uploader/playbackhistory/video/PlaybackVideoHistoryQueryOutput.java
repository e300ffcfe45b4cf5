/*
 * Response model for one history page: paging flags, raw records, and a videos list filled from
 * those records after parsing.
 */
package com.quadedor.vv.uploader.playbackhistory.video;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.uploader.playbackhistory.HistoryVideoBean;

import java.util.List;

@Keep
public class PlaybackVideoHistoryQueryOutput {
    public boolean hasMore;
    public boolean canLoadData;

    @SerializedName("videoList")
    public List<HistoryVideoBean> videoList;//视频播放记录

    public List<Videos> videos;//由 videoList 转换得到的视频
}
