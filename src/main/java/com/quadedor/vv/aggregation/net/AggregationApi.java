/*
 * Holds the endpoint table for aggregation, music, prop and template requests. Each constant is a
 * UrlConfig for a path on the UGC host, set up through chained usePost, setSign and setMonitor
 * calls and built once when the class loads. Request code passes these constants to EasyNet rather
 * than building URLs itself. The detail, store and videos data sources pick the small-card
 * aggregation entries from here.
 */
package com.quadedor.vv.aggregation.net;

import com.quadedor.vv.netlibrary.UrlConfig;

import com.quadedor.vv.commonconfig.network.NetworkHostConfig;

/**
 * Has only static constants. Adding an endpoint means adding another static UrlConfig built the
 * same way.
 */
public class AggregationApi {

    /**
     * Static fields initialise in textual order, so this host is read before any constant below
     * uses it. Because it is read only once, when the class loads, a later change to the value
     * NetworkHostConfig returns does not reach these URLs.
     */
    private static final String HOST_UGC = NetworkHostConfig.getUgcVideoHost();

    /** UGC批量删除音乐 */
    public static final UrlConfig MUSIC_BATCH_DELETE = new UrlConfig(HOST_UGC + "/api/batch/music/aggregate/unstore")
            .usePost().setSign().setMonitor().build();

    /** 查询音乐播放地址 */
    public static final UrlConfig QUERY_MUSIC_PLAY_URL = new UrlConfig(HOST_UGC + "/api/music/musicPlay")
            .usePost().setSign().build().setMonitor();

    /** UGC 合集收藏 */
    public static final UrlConfig UGC_AGGREGATE_COLLECT = new UrlConfig(HOST_UGC + "/api/aggregate/store")
            .setSign().usePost().setMonitor().build();

    /** UGC 合集取消收藏 */
    public static final UrlConfig UGC_AGGREGATE_UNCOLLECT = new UrlConfig(HOST_UGC + "/api/aggregate/unstore")
            .setSign().usePost().setMonitor().build();

    /** UGC 合集详情 */
    public static final UrlConfig UGC_AGGREGATE_DETAIL = new UrlConfig(HOST_UGC + "/api/aggregate/detail")
            .setSign().usePost().setMonitor().build();

    /** UGC 合集详情 新口播 */
    public static final UrlConfig UGC_AGGREGATE_MOUTH_DETAIL = new UrlConfig(HOST_UGC + "/api/aggregate/mouth/detail")
            .setSign().usePost().setMonitor().build();

    /** UGC 合集视频列表 */
    public static final UrlConfig UGC_AGGREGATE_VIDEO_LIST = new UrlConfig(HOST_UGC + "/api/aggregate/video")
            .setSign().usePost().setMonitor().build();

    /** UGC 音乐合集详情 */
    public static final UrlConfig UGC_AGGREGATE_MUSIC_DETAIL = new UrlConfig(HOST_UGC + "/api/aggregate/music/detail")
            .setSign().usePost().setMonitor().build();

    /** UGC 音乐合集视频列表 */
    public static final UrlConfig UGC_AGGREGATE_MUSIC_VIDEO_LIST = new UrlConfig(HOST_UGC + "/api/aggregate/music/video")
            .setSign().usePost().setMonitor().build();

    /** UGC 口播合集视频列表 新口播 */
    public static final UrlConfig UGC_AGGREGATE_MOUTH_VIDEO_LIST = new UrlConfig(HOST_UGC + "/api/aggregate/mouth/video")
            .setSign().usePost().setMonitor().build();

    /* ---------- 合集小卡片 API ---------- */

    /** 合集小卡片合集详情 */
    public static final UrlConfig SMALL_VIDEO_AGGREGATION_DETAIL = new UrlConfig(HOST_UGC + "/api/aggregation/detail")
            .setSign().usePost().setMonitor().build();

    /** 合集小卡片合集视频列表 */
    public static final UrlConfig SMALL_VIDEO_AGGREGATION_VIDEOS = new UrlConfig(HOST_UGC + "/api/aggregation/videos")
            .setSign().usePost().setMonitor().build();

    /** 合集小卡片相似推荐视频列表 */
    public static final UrlConfig SMALL_VIDEO_SIMILAR_VIDEOS = new UrlConfig(HOST_UGC + "/api/home/feeds/recommend/similar")
            .setSign().usePost().setMonitor().build();

    /** 小卡片合集收藏 */
    public static final UrlConfig SMALL_VIDEO_AGGREGATION_STORE = new UrlConfig(HOST_UGC + "/api/aggregation/store")
            .setSign().usePost().setMonitor().build();

    /** 小卡片合集取消收藏 */
    public static final UrlConfig SMALL_VIDEO_AGGREGATION_UNSTORE = new UrlConfig(HOST_UGC + "/api/aggregation/unStore")
            .setSign().usePost().setMonitor().build();

    /** Ugc批量删除道具 */
    public static final UrlConfig PROP_BATCH_DELETE = new UrlConfig(HOST_UGC + "/api/batch/shootProp/aggregate/unstore")
            .usePost().setSign().setMonitor().build();

    /** Ugc批量删除模版 */
    public static final UrlConfig TEMPLATE_BATCH_DELETE = new UrlConfig(HOST_UGC + "/api/batch/clip/aggregate/unstore")
            .usePost().setSign().setMonitor().build();

    /**
     * Recommended related-video feed on the same UGC host. It is signed, sent as POST and
     * monitored like the small-card endpoints above.
     */
    public static final UrlConfig SMALL_VIDEO_RELATED_VIDEOS = new UrlConfig(HOST_UGC + "/api/home/feeds/recommend/related")
            .setSign().usePost().setMonitor().build();

}
