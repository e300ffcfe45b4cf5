/*
 * Large mutable bag of everything a share action may need about one item: identity and request
 * ids, content text and urls, media details, author and partner info, counters, dislike and
 * feedback data, and UI flags. Fields are public and mostly start at Java defaults, with a few
 * explicit defaults declared after the list. The code's only logic is isAdsType and a toString
 * covering a subset of fields.
 */
package com.quadedor.vv.share.base.model;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.utils.AppInfoUtils;

import java.util.List;
import java.util.Map;

@Keep
public class ShareData {
    /**
     * The two style codes 110 and 111 and the share type codes 101 to 119 fall in one range
     * without overlap.
     */
    public static final int SHARE_MORE_STYLE_NORMAL_WITHOUT_MORE = 111;
    public static final int SHARE_MORE_STYLE_SHORT_DETAIL = 110;
    public static final int SHARE_TYPE_ACTIVITY = 117;
    public static final int SHARE_TYPE_AD = 102;
    public static final int SHARE_TYPE_AD_EX = 112;
    public static final int SHARE_TYPE_AGGREGATION = 114;
    public static final int SHARE_TYPE_BUBBLE = 104;
    public static final int SHARE_TYPE_BUBBLE_ALBUM = 106;
    public static final int SHARE_TYPE_CIRCLE = 119;
    public static final int SHARE_TYPE_IMAGES = 118;
    public static final int SHARE_TYPE_LIVE = 108;
    public static final int SHARE_TYPE_LOCATION = 116;
    public static final int SHARE_TYPE_OP = 103;
    public static final int SHARE_TYPE_OTHER = 105;
    public static final int SHARE_TYPE_PERSONALIZED = 107;
    public static final int SHARE_TYPE_TOPIC = 115;
    public static final int SHARE_TYPE_UPLOADER = 113;
    public static final int SHARE_TYPE_VIDEO = 101;
    public static final int SHARE_TYPE_VIDEO_EX = 109;
    /**
     * Tab codes run from 1 to 3.
     */
    public static final int TAB_LONG_VIDEO = 3;
    public static final int TAB_SHORT_VIDEO = 1;
    public static final int TAB_SMALL_VIDEO = 2;
    public static final int TITLE_MAX_SIZE = 10;
    public String accusationStr;
    public String aggregationId;
    public String aggregationName;
    public int appCode;
    public int appId;
    public String articleUrl;
    public String backup;
    public String circleId;
    public String circleName;
    public int commentCount;
    public String commentUrl;
    public String contentSource;
    public String coverListStr;
    public String coverQualityScore;
    public String coversStr;
    public String dislikeId;
    public String dislikeKeyword;
    public int dislikeType;
    public int duration;
    /**
     * No initializer, so this is null until set.
     */
    public Map<String, String> extras;
    public String frameCoversStr;
    public int from;
    public String hostEntrance;
    public String hostSource;
    /**
     * Boxed so that null can be told apart from zero; the same holds for newsCategory, newsType
     * and mRefreshCnt.
     */
    public Integer interestSceneType;
    public String ip;
    public int isAppealed;
    public boolean isBowerSelfSource;
    public boolean isIVideoPartner;
    public boolean isImageSet;
    public boolean isMixPlay;
    public boolean isShowSinaShare;
    public boolean isShowWechatShare;
    public boolean isThreeSegmentVideo;
    public boolean isUgcNativeAd;
    public boolean isWallpaper;
    public String itemId;
    public int kubaibaoAlgVersion;
    public String kubaibaoSeqNo;
    public int likedCount;
    public String locationId;
    public String locationName;
    public String mActors;
    public String mAdDislikeUrl;
    public String mAlgId;
    public String mAnchorId;
    public String mAuthorChecks;
    public float mAvgPlayTime;
    public boolean mCanUseBgm;
    public String mChannel;
    public String mCodeInfo;
    public boolean mCollect;
    public String mContentId;
    public String mContentObject;
    public long mCreateTime;
    public String mDescription;
    public String mDialogTitle;
    public String mDirectors;
    public String mDitingTimeliness;
    public int mEnterFrom;
    public String mExtraInfo;
    public String mFigure;
    public String mHeatscore;
    public boolean mIsSeries;
    public boolean mIsSharePic;
    public boolean mIsShowMask;
    public String mKsExpTag;
    public String mKsReqId;
    public int mLikeCount;
    public String mLiveContentType;
    public String mLiveStatus;
    public String mMusicId;
    public String mMusicSource;
    public boolean mNeedFeedDelete;
    /**
     * Holds FeedbackReason items, the type that ShareDialogController.createFeedbackDialog
     * accepts.
     */
    public List<FeedbackReason> mNtFeedbackList;
    public String mPicPath;
    public long mPlayCount;
    public long mPostTime;
    public String mPullUrl;
    public Integer mRefreshCnt;
    public String mReqId;
    public String mReqTime;
    public String mRoomId;
    public String mRoomTitle;
    public Bitmap mScreenshot;
    public int mShareType;
    public String mSmallVideoRecheckResult;
    /**
     * Holds SpeedOption items, the type that ShareDialogController.createSpeedDialog accepts.
     */
    public List<SpeedOption> mSpeedList;
    public String mStyleCategoryList;
    public int mTab;
    public String mTitle;
    public String mTvName;
    public int mType;
    public String mUpId;
    public String mUpName;
    public String mUpSource;
    public String mUrl;
    public String mUserNickName;
    public Object mVideo;
    public String mVideoDetailType;
    public int mVideoPrivacyStatus;
    public String mVideoSource;
    public int mVideoType;
    public String mVideoUserId;
    public String maxVolume;
    public String meanVolume;
    public String metaId;
    public String newReqId;
    public Integer newsCategory;
    public Integer newsType;
    public String nextVideoId;
    public String openudid;
    public int pageFrom;
    public String partnerCategory;
    public int partnerId;
    public String partnerReqId;
    public String partnerVideoId;
    public long playCount;
    public int playHeight;
    public String playUrl;
    public String playUrlListStr;
    public String playUrlsStr;
    public int playWidth;
    public int positionInData;
    public long publishTime;
    public String reasonsStr;
    public String reqId;
    public String reqUrl;
    public int sceneType;
    public String serverReturnTime;
    public String serverTraceId;
    public String shareInPage;
    public String shareUrl;
    public int sharedCount;
    public String source;
    public int status;
    public String topicId;
    public String topicName;
    public String topics;
    public int toppingState;
    public String toutiaoItemId;
    public String traceId;
    public String udid;
    public int ugcExportPageFrom;
    public float ugcPlaySpeed;
    public String ugcReqId;
    public String ugcReqTime;
    public String ugcSessionId;
    public String userCode;
    public int userCollected;
    public String userHome;
    public String userIconsStr;
    public String userId;
    public int userLiked;
    public String videoBuriedPointUrl;
    public String videoCoverUrl;
    public String videoFrom;
    public int videoSource;
    public String vivoVideoHideUrl;
    public int volumeType;
    public String id;
    /**
     * Declared defaults: -1 for mDbId, a 1.0 speed, the four UI flags on, and enterFrom 1. Every
     * other field keeps its Java default of 0, false or null.
     */
    public long mDbId = -1;
    public float mSpeed = 1.0f;
    public boolean mNeedDispatchMsg = true;
    public boolean mShowDislike = true;
    public boolean mShowFeedBack = true;
    public boolean showFeedsBackToast = true;
    /**
     * Read from AppInfoUtils each time a ShareData is constructed, then stored as text.
     */
    public String clientVersion = String.valueOf(AppInfoUtils.getVersionCode());
    public int enterFrom = 1;

    /**
     * Tests mType, not mShareType. For example, mType 9 or 57 gives true, while mType 10 gives
     * false.
     */
    public boolean isAdsType() {
        int i = this.mType;
        return i == 3 || i == 9 || i == 6 || i == 57;
    }

    @Override
    public String toString() {
        return "ShareData{id='" + this.id + "', mDbId=" + this.mDbId + ", mType=" + this.mType + ", mVideoType=" + this.mVideoType + ", mTitle='" + this.mTitle + "', mDescription='" + this.mDescription + "', mUrl='" + this.mUrl + "', mScreenshot=" + this.mScreenshot + ", mPicPath='" + this.mPicPath + "', mIsSharePic=" + this.mIsSharePic + ", mAdDislikeUrl='" + this.mAdDislikeUrl + "', mNtFeedbackList=" + this.mNtFeedbackList + ", mNeedDispatchMsg=" + this.mNeedDispatchMsg + ", mNeedFeedDelete=" + this.mNeedFeedDelete + ", mShowDislike=" + this.mShowDislike + ", mShareType=" + this.mShareType + ", mTab=" + this.mTab + ", mUpId='" + this.mUpId + "', mEnterFrom=" + this.mEnterFrom + '}';
    }
}
