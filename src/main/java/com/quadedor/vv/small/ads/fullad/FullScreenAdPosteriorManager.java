/*
 * Sends the request for a posterior full-screen ad that is shown after a content video.
 * requestAdData runs a chain of gating checks, any of which returns silently. It then fills the
 * singleton helper's AdsInput and sends it through EasyNet. A NetCallback delivers the response to
 * a FullScreenAdPosteriorCallback. preloadCover warms the image cache with the first cover of a
 * loaded ad.
 */
package com.quadedor.vv.small.ads.fullad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.baselibrary.imageloader.ImageLoader;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.StringUtils2;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.netlibrary.EasyNet;
import com.quadedor.vv.online.fullad.FullAdHelper;
import com.quadedor.vv.online.fullad.FullAdCache;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.OnlineVideoHolder;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.online.net.input.VideoListInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.AdReportUtils;

import java.util.List;
import java.util.UUID;

public class FullScreenAdPosteriorManager {
    private static FullScreenAdPosteriorManager instance;

    /**
     * Shared by every request. Each request replaces its adsInput and increments its position
     * counter.
     */
    public final FullScreenAdPosteriorRequestHelper requestState;

    public static FullScreenAdPosteriorManager getInstance() {
        if (instance == null) {
            synchronized (FullScreenAdPosteriorManager.class) {
                if (instance == null) {
                    instance = new FullScreenAdPosteriorManager();
                }
            }
        }
        return instance;
    }

    private FullScreenAdPosteriorManager() {
        requestState = new FullScreenAdPosteriorRequestHelper();
    }

    /* 请求激励视频的数据 */
    public static void requestAdData(int playTime, SmallVideoDetailPageItem detailItem, String videoId, int duration,
                                     Context context, int position, VideoListInput videoinput) {
        // Gates in order: the feature switch, an ad already known for this video and position, a
        // missing video or one already carrying an ad, a banner page type, a locked item, an
        // aggregation item, and finally the play-progress rule.
        if (!AdConfigManager.getInstance().isFullScreenPosteriorAdSupported()) { // 需要对开关进行判断
            return;
        }
        FullAdHelper.getInstance();
        if (FullAdHelper.hasAd(videoId, position)) {
            return;
        }
        if (detailItem == null || detailItem.video == null || detailItem.video.ad != null) {
            return;
        }

        if (AdsHelper.getInstance().isBannerType(detailItem.pageType)) {
            return;
        }

        if (detailItem.isLocked) {
            VideoLog.debug("FullScreenAdPosteriorManager", "getTransformAdData:, isFullScreenAdOfNextVideo is ad");
            return;
        }
        // 不能是聚合广告的情况
        if (!TextUtils.isEmpty(detailItem.video.aggregationId)) {
            return;
        }
        // 判断播放进度是否满足规则
        if (!FullScreenPosteriorAdConfigManager.getInstance().isNeedRequestAd(duration, playTime)) {
            return;
        }
        // Before the request is sent, an empty holder is cached under the video id concatenated
        // with the position, so "abc" at 3 gives "abc3". This happens only when no ad is cached
        // and the id is non-empty.
        if (!FullAdCache.hasAd(videoId, position) && !StringUtils2.isEmpty(videoId)) {
            String tag = videoId + position;
            VideoLog.debug("FullScreenAdPosteriorDataHelper", "putRequestTag :," + tag);
            FullAdCache.cache.put(tag, new OnlineVideoHolder());
        }
        FullScreenAdPosteriorManager thisReference = FullScreenAdPosteriorManager.getInstance();
        int referenceFormerCurPos = detailItem.offset;
        int referenceLimit = detailItem.video.refreshCnt;
        VideoLog.info("FullScreenAdPosteriorManager", "requestAdData:, send request posterior ad");
        // A refresh count of 0 is raised to 1. The same value feeds loadTime, refreshCount and the
        // callback.
        if (referenceLimit == 0) { // 刷新次数至少为1
            referenceLimit = 1;
        }
        FullScreenAdPosteriorRequestHelper requestHelper = thisReference.requestState;
        FullScreenAdPosteriorCallback callback =
                new FullScreenAdPosteriorCallback(thisReference, context, referenceLimit, videoId, position);
        AdsInput adsInput = new AdsInput();
        requestHelper.adsInput = adsInput;
        adsInput.videoId = videoId;

        String entrance = null;
        if (videoinput != null) {
            entrance = videoinput.hostEntrance;
        }
        adsInput.loadTime = referenceLimit;
        adsInput.refreshCount = referenceLimit;
        adsInput.appstoreSecurityCode = requestHelper.hostEntrance;
        SmallVideoFacade smallVideoCommonFacade = SmallVideoFacade.getInstance();
        adsInput.isOStatusMediaOpen = smallVideoCommonFacade.defaultChannel;
        requestHelper.adsInput.quickAppPVersion = SmallVideoFacade.getInstance().getQuickAppPVersion();
        requestHelper.adsInput.quickAppPVersionName = SmallVideoFacade.getInstance().getQuickAppPVersionName();
        // A fresh random request id per call, which is also passed to the native-request report.
        requestHelper.adsInput.reqId = UUID.randomUUID().toString();
        requestHelper.adsInput.parameterJson = SmallVideoFacade.getInstance().getAdExtraParams();

        if (requestHelper.adsInput != null && AdConfigManager.getInstance().isAggregateAdFlagSupported()) {
            String adPosId = FullScreenPosteriorAdConfigManager.getInstance().getAdPositionId();
            requestHelper.adsInput.biddingJson = AdsHelper.getInstance().getEncodedThirdToken(adPosId);
            // Reports whether the encoded bidding token is non-empty and longer than 10
            // characters.
            AdReportUtils.reportBiddingJson(
                    !TextUtils.isEmpty(requestHelper.adsInput.biddingJson) && requestHelper.adsInput.biddingJson.length() > 10);
        }

        requestHelper.adsInput.positionId = FullScreenPosteriorAdConfigManager.getInstance().getAdPositionId();
        requestHelper.position++;

        AdReportUtils.reportNativeRequest(entrance, requestHelper.adsInput.reqId,
                requestHelper.adsInput.positionId, false, false);
        // The detail item's offset and the entrance from the video-list input go to the
        // NetCallback along with the result callback.
        EasyNet.startRequest(requestHelper.adsColumnUrl, requestHelper.adsInput, requestHelper.new NetCallback(entrance, referenceFormerCurPos, callback));

    }

    // 从视频中提取封面列表的第一个cover url，进行预加载
    public static void preloadCover(OnlineVideo videoModel, Context context) {
        if (videoModel == null) {
            return;
        }
        List<Cover> cover = videoModel.getCovers();
        if (Utils.isEmpty(cover)) {
            return;
        }
        final Cover coverData = cover.get(0);
        if (coverData == null) {
            return;
        }
        String url = coverData.url;
        Context mContextReference = context;
        if (mContextReference == null || (mContextReference instanceof Activity && ((Activity) mContextReference).isDestroyed())) {
            return;
        }
        ImageLoader mImageLoaderReference = ImageLoader.getInstance();
        mImageLoaderReference.preload(mContextReference, url);
    }
}
