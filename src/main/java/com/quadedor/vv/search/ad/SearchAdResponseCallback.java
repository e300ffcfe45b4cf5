/*
 * Handles the network result of one search ad request made by SearchMultipleAdHelper. Failures and
 * empty results are only reported. A usable first video is converted into an OnlineVideo, wrapped
 * in a UgcSearchResultBean and stored as the helper's cached adResult. Successful responses are
 * handled on the main thread, after which the helper is asked to insert the cached ad and its
 * callback is told the ads are ready. The callback reads and writes the helper's package-level
 * fields directly, so it shares state with the helper's synchronized methods.
 */
package com.quadedor.vv.search.ad;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.ad.utils.AdUtils;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.PostCallbackUtils;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.manager.AdsHelper;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.AdInsertDelayUtils;
import com.quadedor.vv.small.ads.AdReportUtils;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsOutput;

import java.util.ArrayList;

final class SearchAdResponseCallback implements INetCallback<UgcSdkDoubleColumnAdsOutput> {
    final SearchMultipleAdHelper helper;

    /**
     * A failed request is only reported, with status "0". No ad is cached and the helper's
     * positions are left unchanged.
     */
    @Override
    public final void onFailure(NetException netException) {
        AdReportUtils.reportAdResponse(this.helper.adsInput.hostEntrance, "0", this.helper.adsInput.reqId, false, true, null);
    }

    @Override
    public final void onSuccess(NetResponse<UgcSdkDoubleColumnAdsOutput> netResponse) {
        // Handling is moved to the main handler, delayed 200 ms when
        // AdInsertDelayUtils.isLowMachine() is true and 0 otherwise, so the list update in
        // tryInsertAdData runs there.
        ExecutorUtils.getMainHandler().postDelayed(() -> handleAdResponse(netResponse), AdInsertDelayUtils.isLowMachine() ? 200L : 0L);
    }

    private void handleAdResponse(NetResponse<UgcSdkDoubleColumnAdsOutput> netResponse) {
        // A null response, null data, or a null or empty video list counts as no fill and is
        // reported with status "2". Past this check, only the first entry of the list is used.
        if (netResponse == null || netResponse.getData() == null || ((UgcSdkDoubleColumnAdsOutput) netResponse.getData()).videoBOList == null || ((UgcSdkDoubleColumnAdsOutput) netResponse.getData()).videoBOList.isEmpty()) {
            AdReportUtils.reportAdResponse(this.helper.hostEntrance, "2", this.helper.adsInput.reqId, false, false, null);
            return;
        }
        Videos videos = ((UgcSdkDoubleColumnAdsOutput) netResponse.getData()).videoBOList.get(0);
        AdsItem videoAdInfo = videos.videoAdInfo;

        VideoMeta videoMeta = new VideoMeta();
        videoMeta.pageIndex = 2;
        videoMeta.coverUrl = this.helper.adsInput.reqId;
        // Image ads that carry file material get their duration and music setting from
        // SmallVideoFacade. The configured play time is multiplied by 1000, so 5 becomes 5000.
        // Music stays on only when the switch equals 1; any other value turns it off.
        if (AdsHelper.getInstance().isImageAdType(videos.type) && AdsHelper.getInstance().hasFileMaterial(videos.videoAdInfo)) {
            if (videos.basic != null) {
                videos.basic.duration = SmallVideoFacade.getInstance().getImageAdPlayTime() * 1000;
            }
            if (SmallVideoFacade.getInstance().getImageAdMusicSwitch() == 1) {
                if (videoAdInfo != null) {
                    videoAdInfo.imageSetAdMusicOff = false;
                }
            } else if (videoAdInfo != null) {
                videoAdInfo.imageSetAdMusicOff = true;
            }
        }
        final OnlineVideo onlineVideo = OnlineVideoConverter.convertToOnlineVideo(videos, videoMeta);
        // A conversion that yields no OnlineVideo, or one without an ad, is also reported as no
        // fill.
        if (onlineVideo == null || onlineVideo.ad == null) {
            AdReportUtils.reportAdResponse(this.helper.hostEntrance, "2", this.helper.adsInput.reqId, false, false, null);
            return;
        }
        onlineVideo.positionInData = -1;
        onlineVideo.ad.adRequestSource = 7;
        // When the ad has video material, its preview image becomes the single frame cover, and
        // coversStr holds that same one-item list serialised to JSON.
        if (onlineVideo.ad.video != null) {
            Cover cover = new Cover();
            cover.url = onlineVideo.ad.video.previewImgUrl;
            ArrayList<Cover> arrayList = new ArrayList<>();
            onlineVideo.frameCovers = arrayList;
            arrayList.add(cover);
            onlineVideo.coversStr = JsonUtils2.toJson(onlineVideo.frameCovers);
        }
        onlineVideo.hostEntrance = this.helper.hostEntrance;
        // pageFrom becomes 910 only for the magazine_slide_tab entrance when the helper's scene is
        // not 906. The helper's constructor always sets adScene to 8, so the override applies
        // whenever the entrance matches.
        if ("magazine_slide_tab".equals(onlineVideo.hostEntrance) && this.helper.adScene != 906) {
            onlineVideo.pageFrom = 910;
        }
        AdReportUtils.reportAdResponse(this.helper.adsInput.hostEntrance, "1", this.helper.adsInput.reqId, false, false, onlineVideo.ad);
        // The new result replaces any ad still cached on the helper that tryInsertAdData has not
        // placed yet.
        this.helper.adResult = new UgcSearchResultBean();
        this.helper.adResult.onlineVideo = onlineVideo;
        onlineVideo.refreshCount = this.helper.adsInput.refreshCount;
        // viewType comes from two checks: playable and landscape gives 102, playable otherwise
        // 103, not playable and landscape 104, and neither 105.
        if (AdsHelper.getInstance().hasPlayableVideo(onlineVideo.getAd())) {
            if (AdUtils.isLandscapeAd(onlineVideo.getAd())) {
                this.helper.adResult.viewType = 102;
            } else {
                this.helper.adResult.viewType = 103;
            }
        } else if (AdUtils.isLandscapeAd(onlineVideo.getAd())) {
            this.helper.adResult.viewType = 104;
        } else {
            this.helper.adResult.viewType = 105;
        }
        this.helper.adResult.coverUrl = onlineVideo.getCoverUrl();
        // Insertion is tried at once. If the list is too short or the scroll position equals the
        // last insert index, adResult stays cached until the next requestAdsData call at a new
        // position.
        this.helper.tryInsertAdData();
        if (this.helper.adCallback != null) {
            this.helper.adCallback.onAdsReady();
        }
        // The full ad is serialised to JSON and reported again after PostCallbackUtils' default
        // delay, separately from the response report above.
        PostCallbackUtils.postWithDefaultDelay(new PostCallbackUtils.PostCallback() {
            @Override
            public final void onPosted(String str) {
                if (onlineVideo != null && onlineVideo.ad != null) {
                    UgcSdkUnifyReportHelper.reportReceiveAdResponse(JsonUtils2.toJson(onlineVideo.ad));
                }
            }
        });
    }

    SearchAdResponseCallback(SearchMultipleAdHelper searchMultipleAdHelper) {
        this.helper = searchMultipleAdHelper;
    }
}
