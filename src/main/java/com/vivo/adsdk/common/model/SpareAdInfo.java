/*
 * Pairs an ADModel with a timestamp so that sorting puts the newest first: timestamps 5 and 9 sort
 * as 9 then 5. getAdUuid returns an empty string when no model is held.
 */
package com.vivo.adsdk.common.model;

//封装广告相关信息
public class SpareAdInfo implements Comparable<SpareAdInfo> {

    private ADModel mADModel;
    private long mTimeStamp;

    // 按时间戳降序排列
    @Override
    public int compareTo(SpareAdInfo another) {
        return Long.compare(another.mTimeStamp, mTimeStamp);

    }

    public SpareAdInfo(ADModel mADModel, long mTimeStamp) {
        this.mADModel = mADModel;
        this.mTimeStamp = mTimeStamp;
    }

    public ADModel getADModel() {
        return mADModel;
    }

    public String getAdUuid() {
        return mADModel != null ? mADModel.getAdUUID() : "";
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }
}
