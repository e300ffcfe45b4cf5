/*
 * Gson payload for UGC video player events; each field goes out under the key in its
 * SerializedName, and category goes out under its field name. Every field is a string except
 * isClearScreen, which is an int and so starts at 0 instead of null.
 */
package com.quadedor.vv.report.inhouse.player;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class UgcVideoPlayerReportBean {
    // 视频ID
    @SerializedName("content_id")
    public String contentId;
    // 视频分类
    public String category;
    // 上报点击埋点
    @SerializedName("click_id")
    public String clickId;
    // 评论数量
    @SerializedName("comment_cnt")
    public String commentNum;
    // 播放来源
    @SerializedName("detail_page_source")
    public String detailPageSource;
    // 详情页入口
    @SerializedName("detail_page_enter_type")
    public String detailPageEnterType;
    // 额外信息
    @SerializedName("extra_info")
    public String extraInfo;
    // 是否第一次请求的视频
    @SerializedName("first_req_firstPlay")
    public String firstPlay;
    // 是否第一次请求
    @SerializedName("first_req")
    public String firstReq;
    // 是否流量节省模式
    @SerializedName("flowsave_mode")
    public String flowSaveMode;
    // 播放前的频道
    @SerializedName("from_channel_id")
    public String fromChannelId;
    // 是否简洁模式、无沉浸视频文字
    @SerializedName("is_concise")
    public String isConcise;
    // 是否从热度榜进入
    @SerializedName("is_hotrank")
    public String isHotRank;
    // 是否push进入
    @SerializedName("is_push")
    public String isPush;
    //是否三段式视频
    @SerializedName("is_three_part_video")
    public String isThreeSegmentVideo;
    // 新请求数据的跟踪id
    @SerializedName("landscape_trace_id")
    public String landscapeTraceId;
    // 新的请求id
    @SerializedName("new_request_id")
    public String newReqId;
    // 首帧播放耗时
    @SerializedName("playCostTime")
    public String playCostTime;
    // 播放次数
    @SerializedName("how_many_times")
    public String playCount;
    // 播放id
    @SerializedName("play_id")
    public String playId;
    // 播放结束还是播放中退出
    @SerializedName("play_over_type")
    public String playOverType;
    //播放停留位置
    @SerializedName("play_pos")
    public String playPos;
    //停止类型
    @SerializedName("play_stop_type")
    public String playStopType;
    /**
     * Sent as play_time; like the other values, it is kept as text.
     */
    @SerializedName("play_time")
    public String playTime;
    // 位置id
    @SerializedName("pos_id")
    public String posId;

    // 点赞数
    @SerializedName("praise_cnt")
    public String praiseNum;

    // 请求id
    @SerializedName("real_req_id")
    public String realReqId;

    // 第几次刷新流
    @SerializedName("refresh_cnt")
    public String refreshCnt;

    // 请求id
    @SerializedName("request_id")
    public String requestId;

    // 请求的时间戳
    @SerializedName("request_dt")
    public String requestTime;

    // 当前页面id
    @SerializedName("current_page_id")
    public String currentPageId;

    // 搜索信息
    @SerializedName("search_info")
    public String searchInfo;

    /**
     * A key of its own, separate from request_id and real_req_id, so it can be set apart from the
     * feed request ids.
     */
    @SerializedName("search_request_id")
    public String searchRequestId;

    //分享次数
    @SerializedName("share_cnt")
    public String shareCount;

    /**
     * Uses the same up_id key as the share, topped and play beans here.
     */
    @SerializedName("up_id")
    public String upId;

    /**
     * Uses the same up_source key as the other report beans in this document.
     */
    @SerializedName("up_source")
    public String upSource;

    /**
     * The key is camelCase ctrInfo, unlike most keys here, so renaming the annotation changes the
     * key that is sent.
     */
    @SerializedName("ctrInfo")
    public String ctrInfo;

    // 视频总时长
    @SerializedName("video_time")
    public String videoTime;

    // 视频类型
    @SerializedName("video_type")
    public String videoType;

    // 是否操作层带有清屏模式
    @SerializedName("is_clearscreen_mode")
    public int isClearScreen;

    // 播放器类型
    @SerializedName("videoplayer_type")
    public String videoPlayerType;

    // 算法id
    @SerializedName("alg_id")
    public String algId;

    /**
     * Sent as a string like the other time fields.
     */
    @SerializedName("cur_time")
    public String curTime;


    /**
     * The key is camelCase like playCostTime, so it must be kept exactly as written.
     */
    @SerializedName("netSpeed")
    public String netSpeed;
}
