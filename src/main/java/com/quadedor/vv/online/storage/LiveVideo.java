/*
 * Carries one live or on-demand video item in the form Gson deserializes it. Each @SerializedName
 * names the JSON key that fills its field, and the fields are public with no logic attached. @Keep
 * stops code shrinking from renaming or removing the fields Gson fills by reflection.
 */
package com.quadedor.vv.online.storage;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.HorizontalScreenVideo;

import java.util.List;

/**
 * 直播视频
 */
@Keep
public class LiveVideo {
    /**
     * liveContentType is a String, so these constants are compared as text. Under equals,
     * SEARCH_LIVE_CONTENT_TYPE_1 ("1.0") does not match LIVE_CONTENT_TYPE_1 ("1"), so the right
     * constant must be chosen for each check.
     */
    public static final String LIVE_CONTENT_TYPE_0 = "0";
    public static final String LIVE_CONTENT_TYPE_1 = "1";
    /**
     * 大搜直播状态
     */
    public static final String SEARCH_LIVE_CONTENT_TYPE_1 = "1.0";

    /**
     * 直播开始时间
     */
    @SerializedName("startTime")
    public int mStartTime;
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("channelId")
    public String mChannelId;
    @SerializedName("coverPic")
    public String mCoverPic;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("distance")
    public String mDistance;
    @SerializedName("topNComment")
    public List<String> mTopNComment;
    @SerializedName("topNAuditoriumAvatar")
    public List<String> mTopNAuditoriumAvatar;
    @SerializedName("totalCount")
    public long mTotalCount;
    @SerializedName("type")
    public int mType;
    @SerializedName("populationValue")
    public int mPopulationValue;
    //直播字段
    @SerializedName("popShowValue")
    public int popShowValue;

    @SerializedName("verticalScreenVideo")
    public HorizontalScreenVideo verticalScreenVideo;

    @SerializedName("liveType")
    public int mLiveType;

    /**
     * 点播的时候，每集名称
     */
    @SerializedName("episode")
    public String mEpisode;

    /**
     * 电影名称
     */
    @SerializedName("movieTitle")
    public String mMovieTitle;

    /**
     * pid
     */
    @SerializedName("pid")
    public String mPid;
    @SerializedName("roomId")
    public String roomId;

    @SerializedName("anchorId")
    public String anchorId;

    @SerializedName("stageId")
    public String stageId;
    @SerializedName("livePreviewTime")
    public int livePreviewTime;
    @SerializedName("pullUrl")
    public String pullUrl;
    @SerializedName("roomTitle")
    public String roomTitle;
    @SerializedName("roomCover")
    public String roomCover;
    @SerializedName("liveContentType")
    public String liveContentType;
    @SerializedName("liveStatus")
    public int liveStatus;

    /**
     * Gson uses this no-argument constructor when it is present, so fields absent from the JSON
     * keep Java defaults: null for objects and lists, and 0 for numbers.
     */
    public LiveVideo() {
    }
}
