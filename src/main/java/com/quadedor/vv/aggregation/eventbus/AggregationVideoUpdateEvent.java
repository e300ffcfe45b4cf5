/*
 * Event carrying a video plus its UI position, checked flag, index and source listener; the
 * constructor sets only the video, leaving the others 0, false or null.
 */
package com.quadedor.vv.aggregation.eventbus;

import com.quadedor.vv.aggregation.PositionListener;
import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * 归合视频更新事件
 */
public final class AggregationVideoUpdateEvent {


    /**
     * 事件对应的视频
     */
    public OnlineVideo video;

    /**
     * 该视频的ui位置
     */
    public int position;

    public boolean checked;

    /**
     * 归合videos的index
     */
    public int index;

    /**
     * 事件源
     */
    public PositionListener source;

    public AggregationVideoUpdateEvent(OnlineVideo video) {
        this.video = video;
    }
}
