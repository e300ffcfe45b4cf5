/*
 * Gson bean for aggregation details, extending BaseVideo with the id, name, cover, status, last
 * played number, update count, description, play count and a stored flag. Each private field gets
 * its JSON key from @SerializedName, and the nested cover bean carries the cover URL, description
 * and size. getAggregationCoverUrl reads through to the nested bean, so callers need no null check
 * on the cover object itself.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;

@Keep
public class AggregationInfoBean extends BaseVideo {
    // 是否是全屏状态
    @SerializedName(value = "landscape")
    private boolean mIsALLFullPlayer;
    @SerializedName(value = "aggregationId")
    private String mAggregationId;
    @SerializedName(value = "aggregationName")
    private String mAggregationName;
    @SerializedName(value = "aggregationCover")
    private AggregationInfoCoverBean mAggregationCover;
    @SerializedName(value = "status")
    private int mStatus;
    /**
     * The JSON key cursor fills mLastPlayNum, which is read back through getLastPlayNum and
     * setLastPlayNum rather than through a cursor accessor.
     */
    @SerializedName(value = "cursor")
    private int mLastPlayNum;
    @SerializedName(value = "updateNum")
    private int mUpdateNum;
    @SerializedName(value = "description")
    private String mDescription;
    @SerializedName(value = "playCount")
    private long mPlayCount;
    /**
     * Kept as a String here, unlike the int isStore on Aggregation, so callers compare it as text.
     */
    @SerializedName(value = "isStore")
    private String mIsStore;

    public AggregationInfoCoverBean getAggregationCover() {
        return mAggregationCover;
    }

    public void setAggregationCover(AggregationInfoCoverBean aggregationCover) {
        mAggregationCover = aggregationCover;
    }

    public long getPlayCount() {
        return mPlayCount;
    }

    public void setPlayCount(long playCount) {
        mPlayCount = playCount;
    }

    public String getIsStore() {
        return mIsStore;
    }

    public void setIsStore(String isStore) {
        mIsStore = isStore;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * Setters for id, name, status, last play number and update count come before their getters
     * further down; each pair touches one field.
     */
    public void setAggregationId(String aggregationId) {
        mAggregationId = aggregationId;
    }

    public void setAggregationName(String aggregationName) {
        mAggregationName = aggregationName;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setLastPlayNum(int lastPlayNum) {
        mLastPlayNum = lastPlayNum;
    }

    public void setUpdateNum(int updateNum) {
        mUpdateNum = updateNum;
    }

    public boolean isALLFullPlayer() {
        return mIsALLFullPlayer;
    }

    public void setALLFullPlayer(boolean ALLFullPlayer) {
        mIsALLFullPlayer = ALLFullPlayer;
    }

    public String getAggregationId() {
        return mAggregationId;
    }

    public String getAggregationName() {
        return mAggregationName;
    }

    /**
     * Returns an empty string when no cover object is present; a present cover with no url still
     * yields null, because mCoverUrl is read directly.
     */
    public String getAggregationCoverUrl() {
        if (mAggregationCover != null) {
            return mAggregationCover.mCoverUrl;
        }
        return "";
    }

    public int getStatus() {
        return mStatus;
    }

    public int getLastPlayNum() {
        return mLastPlayNum;
    }

    public int getUpdateNum() {
        return mUpdateNum;
    }

    /**
     * Separate nested bean so that Gson maps the aggregationCover JSON object onto it; its url key
     * becomes mCoverUrl.
     */
    @Keep
    public static class AggregationInfoCoverBean {
        @SerializedName(value = "url")
        private String mCoverUrl;
        @SerializedName(value = "description")
        private String mDescription;
        @SerializedName(value = "width")
        private int mWidth;
        @SerializedName(value = "height")
        private int mHeight;

        public String getCoverUrl() {
            return mCoverUrl;
        }

        public void setCoverUrl(String mCoverUrl) {
            this.mCoverUrl = mCoverUrl;
        }

        public String getDescription() {
            return mDescription;
        }

        public void setDescription(String description) {
            mDescription = description;
        }

        /**
         * Width and height stay 0 when the JSON omits them, since they are primitive ints.
         */
        public int getWidth() {
            return mWidth;
        }

        public void setWidth(int width) {
            mWidth = width;
        }

        public int getHeight() {
            return mHeight;
        }

        public void setHeight(int height) {
            mHeight = height;
        }

    }
}
