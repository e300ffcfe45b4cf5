/*
 * Serializable data model for an operation plan that extends Banner, so it can go wherever a
 * Banner is expected. Gson fills each private m-prefixed field from the JSON key named in its
 * @SerializedName, and plain getters and setters expose them. isCutSameLink is the only method
 * that derives a value.
 */
package com.quadedor.vv.uploader.ugcuploader.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.Banner;

import java.io.Serializable;

/**
 * 运营计划
 */
@Keep
public class OperationPlan extends Banner implements Serializable {
    /**
     * Field names can change freely, but changing an annotation value changes which JSON key fills
     * the field.
     */
    @SerializedName("thumbnail")
    private String mThumbnail;
    @SerializedName("mainTitle")
    private String mMainTitle;
    @SerializedName("subhead")
    private String mSubhead;
    @SerializedName("button")
    private String mButton;
    @SerializedName("aggregate")
    private String mAggregate;
    @SerializedName("planName")
    private String mPlanName;
    @SerializedName("planId")
    private String mPlanId;
    @SerializedName("aggregateType")
    private int mAggregateType;
    @SerializedName("deeplink")
    private String mDeeplink;
    @SerializedName("status")
    private int mStatus;
    /**
     * 流量券生效时长
     */
    @SerializedName("flowCouponEffectiveTime")
    private int mFlowCouponEffectiveTime;
    /**
     * 流量券领取时间
     */
    @SerializedName("flowCouponGetTime")
    private long mFlowCouponGetTime;

    public String getThumbnail() {
        return mThumbnail;
    }

    public String getMainTitle() {
        return mMainTitle;
    }

    public String getSubhead() {
        return mSubhead;
    }

    public String getButton() {
        return mButton;
    }

    public String getAggregate() {
        return mAggregate;
    }

    public void setAggregate(String aggregate) {
        mAggregate = aggregate;
    }

    public String getPlanName() {
        return mPlanName;
    }

    public String getPlanId() {
        return mPlanId;
    }

    public int getFlowCouponEffectiveTime() {
        return mFlowCouponEffectiveTime;
    }

    public long getFlowCouponGetTime() {
        return mFlowCouponGetTime;
    }

    /**
     * True only when a deeplink is set and contains auto_select_template anywhere in it. A null
     * deeplink gives false rather than an exception, and the match is a plain case-sensitive
     * substring test.
     */
    public boolean isCutSameLink() {
        return mDeeplink != null && mDeeplink.contains("auto_select_template");
    }

    public int getAggregateType() {
        return mAggregateType;
    }

    public String getDeeplink() {
        return mDeeplink;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setThumbnail(String thumbnail) {
        mThumbnail = thumbnail;
    }

    public void setMainTitle(String mainTitle) {
        mMainTitle = mainTitle;
    }

    public void setSubhead(String subhead) {
        mSubhead = subhead;
    }

    public void setButton(String button) {
        mButton = button;
    }

    public void setPlanName(String planName) {
        mPlanName = planName;
    }

    public void setPlanId(String planId) {
        mPlanId = planId;
    }

    public void setFlowCouponEffectiveTime(int flowCouponEffectiveTime) {
        mFlowCouponEffectiveTime = flowCouponEffectiveTime;
    }

    public void setFlowCouponGetTime(long flowCouponGetTime) {
        mFlowCouponGetTime = flowCouponGetTime;
    }

    public void setAggregateType(int aggregateType) {
        mAggregateType = aggregateType;
    }

    public void setDeeplink(String deeplink) {
        mDeeplink = deeplink;
    }

    /**
     * Takes a boxed Integer but stores it in an int, so a null argument throws
     * NullPointerException on unboxing.
     */
    public void setStatus(Integer status) {
        mStatus = status;
    }
}
