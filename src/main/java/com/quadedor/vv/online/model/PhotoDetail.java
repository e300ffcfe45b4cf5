package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

/**
 * The photo aggregation a video belongs to (aggregate type 1 or 2): its id, topic name and
 * thumbnail, which the feed's bottom photo icon shows.
 */
@Keep
public class PhotoDetail {
    public int aggregateType;
    public long aggregateId;
    public String topicName;
    public String thumbUrl;

    public int getAggregateType() {
        return aggregateType;
    }

    public long getAggregateId() {
        return aggregateId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
