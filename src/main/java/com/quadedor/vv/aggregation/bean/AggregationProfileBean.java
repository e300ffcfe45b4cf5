package com.quadedor.vv.aggregation.bean;

import androidx.annotation.Keep;

import com.quadedor.vv.aggregation.net.output.AggregationDetailOutput;

/**
 * The head row of a collection's detail list: cover, name, description, owner, play count, the
 * number of the latest episode, whether it is valid and whether the viewer stored it.
 */
@Keep
public class AggregationProfileBean {
    public String mAggregationId;
    public AggregationDetailOutput.AggregationCoverBean mAggregationCover;
    public String mAggregationName;
    public String mDescription;
    public AggregationDetailOutput.UserBean mUser;
    public long mPlayCount;
    public int mLatestUpdateNum;
    public int mStatus;
    public boolean mIsStore;
}
