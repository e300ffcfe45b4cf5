/*
 * Copies the request id and refresh count from the helper's mAdsInput at construction, so this
 * answer keeps reporting them even after the helper starts a newer request. Each answer is
 * reported once through AdReportUtils with code 0, 1 or 2. Only a code 1 answer moves on to the
 * main thread, where it sets mCacheVideo and calls tryInsertAd with the list and adapter given at
 * construction.
 */
package com.quadedor.vv.small.ads.fullad;

import androidx.viewpager.widget.PagerAdapter;

import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.ads.AdReportUtils;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsOutput;

import java.util.List;

/**
 * Answer to one stream ad request of the full-screen player: the first ad of the answer becomes
 * the helper's waiting ad and is put into the list on the main thread if its slot allows.
 */
public final class VvAdsFullScreenHelper$1 implements INetCallback<UgcSdkDoubleColumnAdsOutput> {

    final VvAdsFullScreenHelper helper;
    final List<SmallVideoDetailPageItem> videoList;
    final PagerAdapter adapter;
    final String reqId;
    final int refreshCount;

    public VvAdsFullScreenHelper$1(VvAdsFullScreenHelper helper, List<SmallVideoDetailPageItem> videoList,
            PagerAdapter adapter) {
        this.helper = helper;
        this.videoList = videoList;
        this.adapter = adapter;
        // A null mAdsInput gives a null request id and a refresh count of 0 instead of an error.
        this.reqId = helper.mAdsInput == null ? null : helper.mAdsInput.reqId;
        this.refreshCount = helper.mAdsInput == null ? 0 : helper.mAdsInput.refreshCount;
    }

    @Override
    public void onSuccess(NetResponse<UgcSdkDoubleColumnAdsOutput> response) {
        UgcSdkDoubleColumnAdsOutput output = response == null ? null : response.getData();
        if (output == null || output.videoBOList == null || output.videoBOList.isEmpty()) {
            // mHostEntrance is final on the helper, so reading it at answer time still gives the
            // entrance the request was made for.
            AdReportUtils.reportAdResponse(helper.mHostEntrance, "2", reqId, false, false, null);
            return;
        }
        // Only the first ad of the list is used.
        Videos videos = output.videoBOList.get(0);
        VideoMeta meta = new VideoMeta();
        meta.pageIndex = 2;
        meta.coverUrl = reqId;
        meta.likeCount = refreshCount;
        OnlineVideo video = OnlineVideoConverter.convertToOnlineVideo(videos, meta);
        // An answer without an ad item cannot be inserted, so it is reported like an empty one and
        // mCacheVideo keeps its previous value.
        if (video == null || video.ad == null) {
            AdReportUtils.reportAdResponse(helper.mHostEntrance, "2", reqId, false, false, null);
            return;
        }
        video.hostEntrance = helper.mHostEntrance;
        AdReportUtils.reportAdResponse(helper.mHostEntrance, "1", reqId, false, false, video.ad);
        // The list belongs to the pager, so it only changes on the main thread.
        ExecutorUtils.getMainHandler().post(() -> {
            // A newer ad replaces any ad still waiting. tryInsertAd then inserts it right away if
            // the list reaches the slot; a slot the user has already reached moves to the page
            // after mCurrentPos. Otherwise the ad keeps waiting for a later call.
            helper.mCacheVideo = video;
            helper.tryInsertAd(videoList, adapter);
        });
    }

    @Override
    public void onFailure(NetException e) {
        // A failed request only reports code 0, leaving mCacheVideo and the insert slot unchanged.
        AdReportUtils.reportAdResponse(helper.mHostEntrance, "0", reqId, false, false, null);
    }
}
