/*
 * Mutable holder that the caller fills through setters.
 */
package com.vivo.adsdk.common.model;

import java.io.Serializable;

/**
 * 广告的一个有效期区间（毫秒时间戳，两端都含）及其所属广告行ID。
 */
public class ADIntervalModel implements Serializable {
    /**
     * Starts at -1, which marks an interval whose ad ID has not been set.
     */
    private long mADID = -1;
    private long mADValidateFrom;
    private long mADValidateEnd;

    public long getADID() {
        return mADID;
    }

    public void setADID(long id) {
        mADID = id;
    }

    public long getADValidateFrom() {
        return mADValidateFrom;
    }

    public void setADValidateFrom(long from) {
        mADValidateFrom = from;
    }

    public long getADValidateEnd() {
        return mADValidateEnd;
    }

    public void setADValidateEnd(long end) {
        mADValidateEnd = end;
    }
}
