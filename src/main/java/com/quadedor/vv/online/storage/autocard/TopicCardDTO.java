/*
 * Holds the data for the topic sub-card: its title, description and jump link, plus click info,
 * trace and request ids, a scene flag and a position kept for reports.
 */
package com.quadedor.vv.online.storage.autocard;

import androidx.annotation.Keep;

/**
 * 轮播卡-话题卡数据实体类
 *
 */
@Keep
public class TopicCardDTO {
    /**
     * 话题卡标题（本地tag）
     */
    public String topicTitle;

    /**
     * 描述
     */
    public String cover;

    public String link;

    /**
     * 点击行为信息,上报点击的时候用
     */
    public String ctrInfo;

    /**
     * 服务端分配的traceId
     */
    public String serverTraceId;

    public String hostEntrance;
    /**
     * 客户端分配的 reqid
     */
    public String realReqId;

    /**
     * 用于TextureView场景切换的标记,默认值为0
     */
    public int sceneType;

    /**
     * 用于记录视频流中话题卡的位置，用于播放结束后上报
     */
    public int positionInCarouselCard;

    /**
     * Request-context values kept with the card: the refresh count, UGC request and session ids,
     * the request URL, and the request time as a string.
     */
    public int refreshCount;
    public String ugcReqId;
    public String ugcSessionId;

    public String reqUrl;
    public String requestTime;
}
