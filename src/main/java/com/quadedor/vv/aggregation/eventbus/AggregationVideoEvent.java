/*
 * Event carrying one video; the constructor sets only the video, so position starts at 0 and
 * checked starts false.
 */
package com.quadedor.vv.aggregation.eventbus;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * 归合视频事件
 */
public final class AggregationVideoEvent {

    /**
     * 事件对应的视频
     */
    public OnlineVideo video;

    /**
     * 该视频的ui位置
     */
    public int position;

    public boolean checked;

    public AggregationVideoEvent(OnlineVideo video) {
        this.video = video;
    }
}
