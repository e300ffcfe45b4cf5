/*
 * Models the JSON response describing an aggregation's detail, filled by Gson through the
 * @SerializedName keys. The outer object holds the aggregation's metadata, author, cover and
 * status, while AggregationVideosBean carries a page of videos with its paging markers, related
 * aggregations and the TwoWayHasMore flags.
 */
package com.quadedor.vv.aggregation.net.output;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.aggregation.bean.SameAggregationBean;
import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class AggregationDetailOutput {

    /**
     * AGGREGATION_VALID and AGGREGATION_INVALID are codes for mStatus, while AGGREGATION_UNSTORE
     * and AGGREGATION_STORED are codes for the int mIsStore; VALID and STORED share the value 1,
     * so compare each field only with its own pair.
     */
    public static final int AGGREGATION_VALID = 1; //合集状态 1：有效
    public static final int AGGREGATION_INVALID = 2; //合集状态 2：无效
    public static final int AGGREGATION_UNSTORE = 0; //合集状态 0：未收藏
    public static final int AGGREGATION_STORED = 1; //合集状态 1：已收藏

    @SerializedName("aggregationVideos")
    public AggregationVideosBean mAggregationVideos;
    @SerializedName("user")
    public UserBean mUser;
    @SerializedName("aggregationCover")
    public AggregationCoverBean mAggregationCover;
    @SerializedName("description")
    public String mDescription;
    @SerializedName("status")
    public int mStatus;
    /**
     * Long here, whereas the request model holds playCount as a float.
     */
    @SerializedName("playCount")
    public long mPlayCount;
    @SerializedName("latestUpdateNum")
    public int mLatestUpdateNum;
    @SerializedName("aggregationId")
    public String mAggregationId;
    @SerializedName("landscape")
    public boolean mLandscape;
    @SerializedName("aggregationName")
    public String mAggregationName;
    /**
     * Int store flag read against AGGREGATION_UNSTORE and AGGREGATION_STORED, unlike the boolean
     * isStore sent in the request.
     */
    @SerializedName("isStore")
    public int mIsStore;
    @SerializedName("shareUrl")
    public String shareUrl;

    /**
     * Page of videos; cursor, minCursor and hasMore describe the paging position, and its own
     * isStore, pullType and landscape keys are separate from the outer object's.
     */
    public static class AggregationVideosBean {
        @SerializedName("cursor")
        public int mCursor;
        @SerializedName("hasMore")
        public boolean mHasMore;
        @SerializedName("isStore")
        public int mIsStore;
        @SerializedName("pullType")
        public int mPullType;
        @SerializedName("landscape")
        public boolean mLandscape;
        @SerializedName("sameAggregations")
        public List<SameAggregationBean> mSameAggregations;
        @SerializedName("videos")
        public List<Videos> mVideos;
        /**
         * Direction-specific counterparts of mHasMore; Gson leaves this null when the key is
         * absent.
         */
        @SerializedName("twoWayHasMore")
        public TwoWayHasMore mTwoWayHasMore;
        @SerializedName("minCursor")
        public int mMinCursor;

    }

    public static class TwoWayHasMore {
        @SerializedName("hasUpMore")
        public boolean mHasUpMore;
        @SerializedName("hasDownMore")
        public boolean mHasDownMore;
    }

    /**
     * Author of the aggregation; mUserIcons may hold several images, each with its own url, width
     * and height.
     */
    public static class UserBean {
        @SerializedName("nickname")
        public String mNickname;
        @SerializedName("desc")
        public String mDesc;
        @SerializedName("userId")
        public String mUserId;
        @SerializedName("source")
        public String mSource;
        @SerializedName("userIcons")
        public List<UserIconsBean> mUserIcons;

        public static class UserIconsBean {
            @SerializedName("height")
            public int mHeight;
            @SerializedName("url")
            public String mUrl;
            @SerializedName("width")
            public int mWidth;
        }
    }

    /**
     * Cover image with its url, width and height.
     */
    public static class AggregationCoverBean {
        @SerializedName("height")
        public int mHeight;
        @SerializedName("url")
        public String mUrl;
        @SerializedName("width")
        public int mWidth;
    }
}
