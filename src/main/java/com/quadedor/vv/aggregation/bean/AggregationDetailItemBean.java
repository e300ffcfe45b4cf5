/*
 * Holds one row of an aggregation detail list: a type code plus the payload that row carries,
 * either a video, a list of same aggregations or a profile. Each short constructor leaves the
 * other payloads null. Gson maps the JSON keys onto the fields, and @Keep preserves the class
 * under code shrinking. isExpose is the only field with a setter.
 */
package com.quadedor.vv.aggregation.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

@Keep
public class AggregationDetailItemBean {

    @SerializedName("aggregationType")
    private int mAggregationType;
    @SerializedName("onlineVideo")
    private OnlineVideo mOnlineVideo;
    @SerializedName("aggregationOwner")
    private String mAggregationOwner;
    @SerializedName("profileBean")
    private AggregationProfileBean mProfileBean;
    @SerializedName("sameAggregations")
    private List<SameAggregationBean> mSameAggregations;
    @SerializedName("isExpose")
    private boolean mIsExpose;

    /**
     * mAggregationOwner is not set by any constructor, so it stays null unless deserialization
     * fills it; mIsExpose starts false.
     */
    public AggregationDetailItemBean(int aggregationType, OnlineVideo onlineVideo, List<SameAggregationBean> sameAggregations, AggregationProfileBean profileBean) {
        this.mAggregationType = aggregationType;
        this.mOnlineVideo = onlineVideo;
        this.mSameAggregations = sameAggregations;
        this.mProfileBean = profileBean;
    }

    /**
     * Passing a bare null as the second argument is ambiguous among the three two-argument
     * constructors and needs a cast.
     */
    public AggregationDetailItemBean(int aggregationType, OnlineVideo onlineVideo) {
        this(aggregationType, onlineVideo, null, null);
    }

    public AggregationDetailItemBean(int aggregationType, List<SameAggregationBean> sameAggregations) {
        this(aggregationType, null, sameAggregations, null);
    }

    public AggregationDetailItemBean(int aggregationType, AggregationProfileBean profileBean) {
        this(aggregationType, null, null, profileBean);
    }

    public int getAggregationType() {
        return mAggregationType;
    }

    public OnlineVideo getOnlineVideo() {
        return mOnlineVideo;
    }

    public AggregationProfileBean getProfileBean() {
        return mProfileBean;
    }

    public List<SameAggregationBean> getSameAggregations() {
        return mSameAggregations;
    }


    public boolean isExpose() {
        return mIsExpose;
    }

    public void setExpose(boolean expose) {
        mIsExpose = expose;
    }
}
