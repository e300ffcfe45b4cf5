/*
 * Gson-mapped detail of an aggregation, with status codes for the normal, invisible and deleted
 * states. As an InvalidItem it supplies what removing an invalid entry needs: a bean holding only
 * its id, the delete URL from ApiPaths, and a fresh InvalidAggregationInput.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.invalid.InvalidInput;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.invalid.bean.InvalidAggregationBean;
import com.quadedor.vv.online.invalid.bean.InvalidAggregationInput;
import com.quadedor.vv.online.net.ApiPaths;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;

import invalid.InvalidItem;

@Keep
public class AggregationDetailBean implements InvalidItem {
    /**
     * 正常状态
     */
    public final static int AGGREGATION_VALID = 1;
    /**
     * 聚合失效状态，不可见
     */
    public final static int AGGREGATION_INVALID = 2;
    /**
     * 专辑被删除
     */
    public static final int AGGREGATION_DELETED = 3;
    @SerializedName("aggregationId")
    public String mAggregationId;

    @SerializedName("aggregationName")
    public String mAggregationName;

    /**
     * Meant to hold AGGREGATION_VALID (1), AGGREGATION_INVALID (2) or AGGREGATION_DELETED (3).
     * Gson stores whatever number arrives, and a missing key leaves 0.
     */
    @SerializedName("status")
    public int mStatus;

    @SerializedName("cursor")
    public int mCursor;

    @SerializedName("latestUpdateNum")
    public int mLatestUpdateNum;

    @SerializedName("aggregationCover")
    public Cover mAggregationCover;

    @SerializedName("playCount")
    public long mPlayCount;

    @SerializedName("isStore")
    public int mIsStore;

    @SerializedName("description")
    public String mDescription;

    public int getStatus() {
        return mStatus;
    }

    @Override
    public Object getInvalidBean() {
        // Only the id goes into the bean; the name, cover and other fields are not carried.
        InvalidAggregationBean bean = new InvalidAggregationBean(mAggregationId);
        return bean;
    }

    @Override
    public UrlConfig getInvalidDeleteUrl() {
        return ApiPaths.invalidAggregationDeleteUrl;
    }

    @Override
    public InvalidInput getInvalidInput() {
        // Each call returns a new instance, so no two callers share one input.
        return new InvalidAggregationInput();
    }
}
