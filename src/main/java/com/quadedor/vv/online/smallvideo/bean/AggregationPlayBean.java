package com.quadedor.vv.online.smallvideo.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.online.storage.OnlineVideo;

/**
 * The last played episode of an aggregation (collection), kept per aggregation id for the signed-in
 * user: the play count record plus the video, the aggregation's name and its play count.
 */
@Keep
public class AggregationPlayBean extends SmallPlayCountReportBean {
    public OnlineVideo video;
    public String aggregationName;
    public long playCount;

    public AggregationPlayBean(String source, String videoId, String aggregationId, String currentNum, int videoType) {
        super(source, videoId, aggregationId, currentNum, videoType);
    }
}
