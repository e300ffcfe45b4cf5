/*
 * Request parameters for a paged small-video list query, written to JSON by Gson under the
 * @SerializedName keys. The uploader data manager mutates one instance in place, changing cursor,
 * page number and pull type before each load.
 */
package com.quadedor.vv.small.videocontainer.secondary.dataloader;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.log.VideoLog;

@Keep
public class UgcVideoSmallVideoListInput implements Cloneable {
    /**
     * Values for mPullType: the data manager sends UP with the upward cursor for pull-up loads,
     * DOWN for first-page and load-more loads, and CURRENT for locate loads and non-refresh follow
     * changes.
     */
    public static final int PULL_TYPE_UP = 1;
    public static final int PULL_TYPE_DOWN = 2;
    public static final int PULL_TYPE_CURRENT = 3;

    public static final int SOURCE_TYPE_OWN = 2;
    public static final int SOURCE_TYPE_KW = 3;

    @SerializedName("taskId")
    public int mTaskId;

    public int newUser;

    @SerializedName("scenesType")
    public Integer mScenesType;

    @SerializedName("rowSize")
    public Integer mRowSize = 3;

    @SerializedName("ua")
    public String mUserAgent;

    @SerializedName("pullType")
    public Integer mPullType;

    @SerializedName("userId")
    public String mUserId;

    public boolean queryTopVideo = true;
    public boolean supportQueryShortVideo = true;

    @SerializedName("videoSources")
    public String mVideoSources;

    /**
     * 默认null
     */
    @SerializedName("source")
    public String mSource;

    @SerializedName("moduleValue")
    public String moduleValue;

    @SerializedName("sourceVideoId")
    public String mSourceVideoId;

    /**
     * Must be non-null, because the data manager increments it with unboxing arithmetic.
     */
    @SerializedName("pageNum")
    @NonNull
    public Integer mPageNum;

    @SerializedName("pageSize")
    @NonNull
    public Integer mPageSize;

    @SerializedName("pcursor")
    public String mPcursor;

    @SerializedName("aggregationId")
    public String mFromAggregationId;

    public String browserRequestString;
    public int mFrom;

    public UgcVideoSmallVideoListInput(String userId, String source, Integer pageNum, Integer pageSize, String pcursor) {
        mUserId = userId;
        mSource = source;
        mPageNum = pageNum;
        mPageSize = pageSize;
        mPcursor = pcursor;
    }

    @NonNull
    @Override public Object clone() {
        try {
            return (UgcVideoSmallVideoListInput) super.clone();
        } catch (CloneNotSupportedException e) {
            VideoLog.printStackTrace(e);
            return this;
        }
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }
}
