/*
 * Event that carries an OnlineVideo. The constructor sets only the video; the follow flag,
 * position listener, count and activity hash code are public fields the sender fills in
 * afterwards.
 */
package com.quadedor.vv.aggregation.eventbus;

import androidx.annotation.Keep;

import com.quadedor.vv.aggregation.PositionListener;

import com.quadedor.vv.online.storage.OnlineVideo;

@Keep
public class AggregationCardVideoChangeEvent {

    public OnlineVideo onlineVideo;

    public boolean mFromFollow;

    public PositionListener aggregationCardArea;

    public int lastNum;

    public int activityHashCode;

    public AggregationCardVideoChangeEvent(OnlineVideo videoItem) {
        onlineVideo = videoItem;
    }
}
