package com.quadedor.vv.aggregation.dialog;

/**
 * Posted when a video of a collection is picked in the collection popup: the video, the
 * collection and the hash code of the screen it was picked on, so only that screen switches.
 */
public class AggregationSwitchEvent {
    public final String videoId;
    public final String aggregationId;
    public final int hostHash;

    public AggregationSwitchEvent(String videoId, String aggregationId, int hostHash) {
        this.videoId = videoId;
        this.aggregationId = aggregationId;
        this.hostHash = hostHash;
    }
}
