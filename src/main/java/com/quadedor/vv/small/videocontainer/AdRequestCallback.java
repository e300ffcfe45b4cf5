/*
 * Receives the network result of one native ad request made by NativeAdHelper and turns the first
 * returned video into a candidate ad page. Each instance carries its request's input, id, refresh
 * count, page list and adapter, all captured when the request was made. A late response therefore
 * still reports against its own reqId. onSuccess passes the response to handleAdResponse on the
 * main handler, which builds an OnlineVideo, stores it in the helper's cacheVideo and calls
 * tryInsertCacheVideo. Outcomes are reported through AdReportUtils with "0" for a network failure,
 * "2" for an empty or unconvertible result and "1" for a usable ad.
 */
package com.quadedor.vv.small.videocontainer;

import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.AdInsertDelayUtils;
import com.quadedor.vv.small.ads.AdReportUtils;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields are the constructor arguments as passed; list is the same page list object that
 * NativeAdHelper inserts into, so changes made by the helper are visible here.
 */
final class AdRequestCallback implements INetCallback<UgcSdkDoubleColumnAdsOutput> {
        final NativeAdHelper helper;
        final AdsInput requestInput;
        final String requestId;
        final int refreshCount;
        final List list;
        final PagerAdapter adapter;

        /**
         * Builds the ad video from the response, reports the result, then hands the video to the
         * helper for insertion. It runs on the main handler's thread, which is the thread where
         * the page list and adapter are changed.
         */
        private void handleAdResponse(NetResponse<UgcSdkDoubleColumnAdsOutput> response, AdsInput requestInput, String requestId, int refreshCount, List<SmallVideoDetailPageItem> items, PagerAdapter pagerAdapter) {
            // A missing response, missing data, or a null or empty videoBOList all end the same
            // way: a "2" report with no ad, and the helper's cache is left as it was.
            if (response == null || response.getData() == null || ((UgcSdkDoubleColumnAdsOutput)response.getData()).videoBOList == null || ((UgcSdkDoubleColumnAdsOutput)response.getData()).videoBOList.isEmpty()) {
                AdReportUtils.reportAdResponse(helper.hostEntrance, "2", requestInput.reqId, true, false, null);
                return;
            }

            // Only the first entry is used, even if the server returned more than one.
            Videos resVideos = ((UgcSdkDoubleColumnAdsOutput)response.getData()).videoBOList.get(0);
            AdsItem adsItem = resVideos.videoAdInfo;
            VideoMeta videoMeta = new VideoMeta();
            videoMeta.pageIndex = 2;
            // coverUrl 存储的是 requestId
            videoMeta.coverUrl = requestId;
            // likeCount 存储的是 refreshCount
            videoMeta.likeCount = refreshCount;
            // Applies only to image ads that carry file material. They get a fixed play length and
            // a music setting taken from SmallVideoFacade, instead of values from the response.
            if (AdsHelper.getInstance().isImageAdType(resVideos.type) && AdsHelper.getInstance().hasFileMaterial(resVideos.videoAdInfo)) {
                if (resVideos.basic != null) {
                    // Scales the configured play time by 1000, so a setting of 5 gives a duration
                    // of 5000.
                    resVideos.basic.duration = SmallVideoFacade.getInstance().getImageAdPlayTime() * 1000;
                }
                // A switch value of exactly 1 turns the music on; any other value, including 0,
                // turns it off.
                if (SmallVideoFacade.getInstance().getImageAdMusicSwitch() == 1) {
                    if (adsItem != null) {
                        adsItem.imageSetAdMusicOff = false;
                    }
                } else if (adsItem != null) {
                    adsItem.imageSetAdMusicOff = true;
                }
            }
            OnlineVideo onlineVideo = OnlineVideoConverter.convertToOnlineVideo(resVideos, videoMeta);
            // A conversion that yields no video, or a video without an ad, is reported like an
            // empty response.
            if (onlineVideo == null || onlineVideo.ad == null) {
                AdReportUtils.reportAdResponse(helper.hostEntrance, "2", requestInput.reqId, true, false, null);
                return;
            }
            onlineVideo.isUgcNativeAd = true;
            AdsItem ad = onlineVideo.ad;
            ad.isNativeAd = 1;
            ad.adRequestSource = 2;
            // When the ad has video info, its preview image becomes the single frame cover, and it
            // is kept both as a list and as JSON in coversStr.
            if (ad.video != null) {
                Cover cover = new Cover();
                cover.url = ad.video.previewImgUrl;
                List<Cover> frameCovers = new ArrayList<Cover>();
                frameCovers.add(cover);
                onlineVideo.frameCovers = frameCovers;
                onlineVideo.coversStr = JsonUtils2.toJson(frameCovers);
            }
            onlineVideo.hostEntrance = helper.hostEntrance;
            // The page source is overridden only for the magazine_slide_tab entrance, and only
            // when the helper's scene is not 906.
            if ("magazine_slide_tab".equals(onlineVideo.hostEntrance) && helper.adScene != 906) {
                onlineVideo.pageFrom = 910;
            }
            AdReportUtils.reportAdResponse(helper.hostEntrance, "1", requestInput.reqId, true, false, ad);
            AdsItem ad1 = onlineVideo.ad;
            if (ad1 != null) {
                String json = JsonUtils2.toJson(ad1);
                SmallVideoFacade.getInstance().notifyAdsInfoReceived(json);
            }
            // Overwrites any earlier cached ad, used or not. The insert attempt right after it may
            // still decline, and the video then waits in the cache for the next page change.
            helper.cacheVideo = onlineVideo;
            helper.tryInsertCacheVideo(items, pagerAdapter, refreshCount);
            AdsItem ad2 = onlineVideo.ad;
            if (ad2 != null)
                UgcSdkUnifyReportHelper.reportReceiveAdResponse(JsonUtils2.toJson(ad2));
        }

        AdRequestCallback(NativeAdHelper helper, AdsInput requestInput, String requestId, int refreshCount, List<SmallVideoDetailPageItem> items, PagerAdapter pagerAdapter) {
            this.helper = helper;
            this.requestInput = requestInput;
            this.requestId = requestId;
            this.refreshCount = refreshCount;
            this.list = items;
            this.adapter = pagerAdapter;
        }

        @Override
        public final void onFailure(NetException exception) {
            // Only logs and reports "0"; no retry is made, and cacheVideo stays unchanged.
            VideoLog.error("VvNativeAdHelper", exception.getErrorMsg());
            AdReportUtils.reportAdResponse(helper.hostEntrance, "0", requestInput.reqId, true, false, null);
        }

        @Override
        public final void onSuccess(NetResponse<UgcSdkDoubleColumnAdsOutput> response) {
            int delay;
            // When AdInsertDelayUtils.isLowMachine() returns true, handling is pushed back 200 ms;
            // otherwise it is posted with no delay, but it still runs after the current
            // main-thread work.
            if (AdInsertDelayUtils.isLowMachine()) {
                delay = 200;
            } else {
                delay = 0;
            }
            // The lambda passes the request context captured by the constructor rather than fresh
            // values, so the insertion uses the refresh count of the request that produced this
            // ad.
            ExecutorUtils.getMainHandler().postDelayed(() -> AdRequestCallback.this.handleAdResponse(response, requestInput, requestId, refreshCount, list, adapter), (long)delay);
        }
    }
