package com.quadedor.vv.small.ads.fullad;

import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.model.UgcSdkConfigAdBean;
import com.quadedor.vv.baselibrary.utils.AdConfigUtils;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.detail.containpage.viewpager.ContainPageCallbacks;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConstants;
import com.quadedor.vv.small.utils.VideoPlayerConverter;

import java.util.List;

/**
 * Stream ads of the full-screen player. The scene's ad config gives the first insert slot, the
 * interval between ads and how many pages ahead of a slot its ad is requested; the fragment's
 * onAdPositionChanged moves the request plan, and an ad that came back waits here until its slot
 * is still ahead of the page being viewed and the list reaches it.
 */
public class VvAdsFullScreenHelper {

    private static final String TAG = "VvAdsFullScreenHelper";

    public final int mFrom;
    public final String mHostEntrance;
    public final String mSrc;
    public final UrlConfig mUrlConfig = UgcSdkDoubleColumnConstants.DEFAULT_DOUBLE_ADS_COLUMN_URL;
    /** Null when the scene shows no stream ads. */
    public UgcSdkConfigAdBean mAdConfig;
    public AdsInput mAdsInput;
    public VideoListInput mVideoListInput;
    public int mCurrentPos;
    public int mMaxPos;
    public int mNeedInsertPos;
    public int mNeedRequestPos;
    public int mRequestCount;
    /** Pages from the first insert slot to the second request. */
    public int mFirstRequestOffset;
    /** Pages from one ad to the next, the ad included. */
    public int mRequestInterval;
    /** The ad that came back and waits for its slot. */
    public OnlineVideo mCacheVideo;

    public VvAdsFullScreenHelper(int from, String hostEntrance, String src) {
        mFrom = from;
        mHostEntrance = hostEntrance;
        mSrc = src;
        UgcSdkConfigAdBean config = AdConfigUtils.getAdConfig(from, src);
        if (config == null || config.adInterval <= 0 || StringUtils2.isEmpty(config.adPositionId)) {
            VideoLog.debug(TAG, "no stream ad config for " + from);
            return;
        }
        mAdConfig = config;
        FullScreenAdPosition.setPositionId(config.adPositionId);
        // As for the native stream ads: firstPosition is 1-based and adInterval does not count the
        // ad itself.
        mRequestInterval = config.adInterval + 1;
        mNeedInsertPos = config.firstPosition > 1 ? config.firstPosition - 1 : mRequestInterval;
        int ahead = config.adNumberBeforeReq > 0 && config.adNumberBeforeReq < mRequestInterval
                ? config.adNumberBeforeReq : 1;
        mNeedRequestPos = Math.max(0, mNeedInsertPos - ahead);
        mFirstRequestOffset = mRequestInterval - ahead;
    }

    /**
     * Puts the waiting ad into the list at its slot; a slot the user has reached moves to the next
     * page, and a list that does not reach it yet keeps the ad waiting.
     */
    public void tryInsertAd(List<SmallVideoDetailPageItem> videoList, PagerAdapter adapter) {
        if (mCacheVideo == null || mCacheVideo.isUsed || videoList == null || adapter == null) {
            return;
        }
        if (mNeedInsertPos <= mCurrentPos) {
            mNeedInsertPos = mCurrentPos + 1;
        }
        if (mNeedInsertPos > videoList.size()) {
            VideoLog.debug(TAG, "tryInsertAd: list too short for " + mNeedInsertPos);
            return;
        }
        SmallVideoDetailPageItem adItem = VideoPlayerConverter.toDetailPageItem(mCacheVideo, mNeedInsertPos, null, 3);
        videoList.add(mNeedInsertPos, adItem);
        for (int i = mNeedInsertPos + 1; i < videoList.size(); i++) {
            videoList.get(i).index = i;
        }
        if (adapter instanceof ContainPageCallbacks) {
            ((ContainPageCallbacks) adapter).selectPage(-2);
        }
        adapter.notifyDataSetChanged();
        if (adapter instanceof ContainPageCallbacks) {
            ((ContainPageCallbacks) adapter).selectPage(-1);
        }
        VideoLog.debug(TAG, "tryInsertAd: inserted at " + mNeedInsertPos);
        mNeedInsertPos += mRequestInterval;
        mCacheVideo.isUsed = true;
        mCacheVideo = null;
    }
}
