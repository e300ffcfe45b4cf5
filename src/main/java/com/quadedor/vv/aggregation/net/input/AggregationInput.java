/*
 * Carries the parameters of a request for one page of an aggregation's videos, with Gson mapping
 * each field to the JSON key in its @SerializedName. A new instance starts at cursor 1, count
 * DEFAULT_AGGREGATION_ITME_COUNT and request type REQUEST_UP, and the constructors and setters
 * then overwrite single fields. The three nested interfaces hold the int codes for mReqType,
 * mNeedLastEposide and mAggregationTipType. clone gives an independent copy because every field is
 * a primitive or an immutable String.
 */
package com.quadedor.vv.aggregation.net.input;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.log.VideoLog;

/**
 * 合集的输入
 */
@Keep
public class AggregationInput implements Cloneable {
    /**
     * Page size kept when the long constructors receive a count of 0 or less; it is also the
     * initial value of mCount.
     */
    public static final int DEFAULT_AGGREGATION_ITME_COUNT = 30;
    public static final int DEFAULT_MINI_AGGREGATION_ITME_COUNT = 15;

    /**
     * Codes stored in mReqType, which defaults to REQUEST_UP.
     */
    public interface RequestType {
        int REQUEST_UP = 1;  // 向上请求
        int REQUEST_DOWN = 2;  // 向下请求
        int REQUEST_CURRENT = 3; //请求当前位置
    }

    /**
     * Codes stored in mNeedLastEposide; the field starts at NO_NEED_LAST because an unset int is
     * 0.
     */
    public interface LASTEPOSIDE {
        int NO_NEED_LAST = 0;  // 不需要获取末集
        int NEED_LAST = 1;  // 需要获取末集
        int CURRENT = 2; //当前集
    }

    /**
     * Codes for mAggregationTipType; TIP_NONE matches the field's unset value of 0.
     */
    public interface AGGREGATIONTIPTYPE {
        int TIP_NONE = 0;  // 不弹窗
        int TIP_NORMAL = 1;  // 弹出合集窗口
        int TIP_BOTTOM = 2;  // 滑动至底部提醒
    }

    @SerializedName("aggregationId")
    public String mAggregationId;
    @SerializedName("aggregationName")
    public String mAggregationName;

    /**
     * Cursor starts at 1; the constructors store any value passed in unchanged, whereas setCursor
     * turns values below 1 into 1.
     */
    @SerializedName("cursor")
    public int mCursor = 1;

    @SerializedName("count")
    public int mCount = DEFAULT_AGGREGATION_ITME_COUNT;

    @SerializedName("pullType")
    public int mPullType;
    @SerializedName("isStore")
    public boolean mIsStore;
    @SerializedName("aggregationTipType")
    public int mAggregationTipType;
    @SerializedName("playCount")
    public float mPlayCount;

    @SerializedName("reqType")
    public int mReqType = RequestType.REQUEST_UP;
    @SerializedName("reqId")
    public String mReqId;
    @SerializedName("needLastEposide")
    public int mNeedLastEposide;//是否需要获取末集
    /**
     * Private, yet Gson still reads and writes it through reflection like the public fields.
     */
    @SerializedName("supportShortAggregation")
    private boolean mSupportShortAggregation;


    /**
     * Leaves every other field at its initializer: cursor 1, count 30, REQUEST_UP, and zero, false
     * or null elsewhere.
     */
    public AggregationInput(String aggregationId) {
        mAggregationId = aggregationId;
    }

    public AggregationInput(String aggregationId, int cursor, int pullType) {
        mAggregationId = aggregationId;
        mCursor = cursor;
        mPullType = pullType;
    }

    /**
     * A count of 0 or less keeps the default, so count 0 gives 30 while count 15 gives 15; the
     * cursor is stored without the lower bound that setCursor applies.
     */
    public AggregationInput(String aggregationId, String aggregationName, int cursor, int count,
            int pullType, int aggregationTipType, int needLastEposide) {
        mAggregationId = aggregationId;
        mAggregationName = aggregationName;
        mCursor = cursor;
        if (count > 0) {
            mCount = count;
        }
        mPullType = pullType;
        mAggregationTipType = aggregationTipType;
        mNeedLastEposide = needLastEposide;
    }

    /**
     * Same as the seven-argument constructor, plus the play count.
     */
    public AggregationInput(String aggregationId, String aggregationName, int cursor, int count,
            int pullType, int aggregationTipType, int needLastEposide, float playCount) {
        mAggregationId = aggregationId;
        mAggregationName = aggregationName;
        mCursor = cursor;
        if (count > 0) {
            mCount = count;
        }
        mPullType = pullType;
        mAggregationTipType = aggregationTipType;
        mNeedLastEposide = needLastEposide;
        mPlayCount = playCount;
    }

    /**
     * Shallow copy through Object.clone; because the class implements Cloneable the catch path is
     * not expected, but if taken it logs and returns this, so the caller would share state with
     * the original.
     */
    @Override
    @NonNull
    public Object clone() {
        AggregationInput clone = null;
        try {
            clone = (AggregationInput) super.clone();
        } catch (CloneNotSupportedException e) {
            VideoLog.printStackTrace(e);
            clone = this;
        }
        return clone;
    }

    public String getAggregationId() {
        return mAggregationId;
    }

    public String getAggregationName() {
        return mAggregationName;
    }

    public int getCount() {
        return mCount;
    }

    public int getCursor() {
        return mCursor;
    }

    public int getPullType() {
        return mPullType;
    }

    public String getReqId() {
        return mReqId;
    }

    public int getReqType() {
        return mReqType;
    }

    public boolean getSupportShortAggregation() {
        return mSupportShortAggregation;
    }

    /**
     * Returns one of the LASTEPOSIDE codes as an int, not a boolean.
     */
    public int isNeedLastEposide() {
        return mNeedLastEposide;
    }

    public boolean isStore() {
        return mIsStore;
    }

    public void setAggregationId(String aggregationId) {
        this.mAggregationId = aggregationId;
    }

    public void setAggregationName(String name) {
        mAggregationName = name;
    }

    /**
     * Stores the value as given, with none of the positive-count check the constructors make.
     */
    public void setCount(int count) {
        this.mCount = count;
    }

    /**
     * Keeps the cursor at 1 or above: 0 or -5 become 1, while 7 stays 7.
     */
    public void setCursor(int cursor) {
        this.mCursor = cursor > 0 ? cursor : 1;
    }

    public void setNeedLastEposide(int needLastEposide) {
        mNeedLastEposide = needLastEposide;
    }

    public void setPullType(int pullType) {
        this.mPullType = pullType;
    }

    public void setReqId(String reqId) {
        mReqId = reqId;
    }

    public void setReqType(int reqType) {
        mReqType = reqType;
    }

    public void setStore(boolean store) {
        mIsStore = store;
    }

    public void setSupportShortAggregation(boolean supportShortAggregation) {
        mSupportShortAggregation = supportShortAggregation;
    }

    /**
     * Lists every field except mSupportShortAggregation.
     */
    @Override
    public String toString() {
        return "AggregationInput{"
                + "mAggregationId='"
                + mAggregationId
                + '\''
                + ", mAggregationName='"
                + mAggregationName
                + '\''
                + ", mCursor="
                + mCursor
                + ", mCount="
                + mCount
                + ", mPullType="
                + mPullType
                + ", mIsStore="
                + mIsStore
                + ", mAggregationTipType="
                + mAggregationTipType
                + ", mPlayCount="
                + mPlayCount
                + ", mReqType="
                + mReqType
                + ", mReqId='"
                + mReqId
                + '\''
                + ", mNeedLastEposide="
                + mNeedLastEposide
                + '}';
    }
}
