/*
 * Carries the parameters of a hot-rank video feed request; the feed models hand it to EasyNet as
 * their request input. Constants name the codes accepted for nextType, listType and the paging
 * direction. size defaults to five videos per request, and listType defaults to the general list,
 * 0.
 */
package com.quadedor.vv.small.videocontainer.secondary.hotrank.net;

import androidx.annotation.Keep;

@Keep
public class HotRankVideoFeedsInput {

    /**
     * Values 1 and 2 match the up and down codes documented for forward.
     */
    public static final int FLOAT_TYPE_UP = 1;
    public static final int FLOAT_TYPE_DOWN = 2;

    /**
     * Leaves every field at its default, including nextType 0, which is none of the TYPE_ codes,
     * so callers must set the fields afterwards.
     */
    public HotRankVideoFeedsInput() {
    }

    /**
     * lastVideoSeq and lastHotRankSeq are boxed but stored into int fields, so passing null throws
     * NullPointerException on unboxing. All other fields keep their defaults.
     */
    public HotRankVideoFeedsInput(int nextType, String lastVideoId, Integer lastVideoSeq, Integer lastHotRankSeq) {
        this.nextType = nextType;
        this.lastVideoId = lastVideoId;
        this.lastVideoSeq = lastVideoSeq;
        this.lastRankSeq = lastHotRankSeq;
    }

    /**
     * 加载下一个视频
     */
    public static final int TYPE_NEXT_VIDEO = 1;
    /**
     * 加载下一个榜单的视频
     */
    public static final int TYPE_NEXT_RANK = 2;
    /**
     * 加载指定的RankSeq队列的视频
     */
    public static final int TYPE_SPECIFY_RANK = 3;

    //榜单类型
    public static final int LOAD_HOT_RANK_LIST_TYPE_DEFAULT = 0;
    public static final int LOAD_HOT_RANK_LIST_TYPE_SOCIETY = 1;
    public static final int LOAD_HOT_RANK_LIST_TYPE_ENTERTAINMENT = 2;
    public static final int LOAD_HOT_RANK_LIST_TYPE_CHALLENGE = 3;
    public static final int LOAD_HOT_RANK_LIST_TYPE_EPIDEMIC = 4;
    public static final int LOAD_HOT_RANK_LIST_TYPE_MILITARY = 5;
    public static final int LOAD_HOT_RANK_LIST_TYPE_RISING = 6;


    /**
     * 0: 综合，1: 社会，2: 娱乐，3: 挑战，4: 疫情，5: 军事，6: 上升榜
     */
    public int listType = LOAD_HOT_RANK_LIST_TYPE_DEFAULT;

    /**
     * 最后一个榜单序号
     */
    public int lastRankSeq;

    /**
     * 拉取下一个Feeds类型
     * 1: next video; 2: next rank; 3: specify rank
     */
    public int nextType;

    /**
     * 最后一个videoId
     */
    public String lastVideoId;

    /**
     * 最后一个videoSeq, int
     */
    public int lastVideoSeq;

    /**
     * 拥有的排行榜版本
     */
    public long hotRankVersion;

    /**
     * 拥有的上升榜排行榜版本
     */
    public long risingHotRankVersion;

    /**
     * 1: 请求向上翻页
     * 2: 请求向下翻页
     */
    public int forward;

    /**
     * 拥有的视频版本
     */
    public long version;

    /**
     * 返回的视频条数,默认值为5
     */
    public int size = 5;

    /**
     * 是否返回上一个视频
     */
    public boolean returnLastVideo;

    /**
     * nextType为3时有效
     */
    public int specifyRankSeq;

    /**
     * 视频ID，当前视频的位置
     */
    public String videoId;

    /**
     * 事件ID
     */
    public String eventId;

    /**
     * 经度
     */
    public Float longitude;

    /**
     * 纬度
     */
    public Float latitude;
}
