/*
 * Turns the answer of one post-roll ad request into a playable video. A NetCallback is created
 * while adsInput holds that request; it keeps the input, the entrance and the caller's
 * AdsLoadCallback. When the answer arrives it reports the outcome through AdReportUtils and then
 * calls the callback exactly once, with either the converted video or a failure.
 */
package com.quadedor.vv.small.ads.fullad;

import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.model.OnlineVideoConverter;
import com.quadedor.vv.online.model.VideoMeta;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.net.input.AdsInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.ads.AdReportUtils;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnAdsOutput;
import com.quadedor.vv.small.doublecolumn.UgcSdkDoubleColumnConstants;

/**
 * Request state of the post-roll ad: the body of the last request, a request counter and the ad
 * material endpoint; its NetCallback turns the first ad of the answer into a video for the loader.
 */
public class FullScreenAdPosteriorRequestHelper {

    /**
     * Receives the outcome of one request: the converted ad video, or a failure for an empty,
     * unconvertible or failed answer.
     */
    public interface AdsLoadCallback {
        void onLoadSuccess(OnlineVideo video);

        void onLoadFailed();
    }

    public final UrlConfig adsColumnUrl = UgcSdkDoubleColumnConstants.DEFAULT_DOUBLE_ADS_COLUMN_URL;
    public AdsInput adsInput;
    public String hostEntrance;
    public int position;

    final class NetCallback implements INetCallback<UgcSdkDoubleColumnAdsOutput> {
        final String entrance;
        final int formerCurPos;
        final AdsLoadCallback callback;
        /**
         * Read once, when the callback is created, so a later request that replaces adsInput does
         * not change the request id and refresh count this answer uses. adsInput must therefore be
         * set before construction, because every path reads input.reqId.
         */
        final AdsInput input = adsInput;

        NetCallback(String entrance, int formerCurPos, AdsLoadCallback callback) {
            this.entrance = entrance;
            this.formerCurPos = formerCurPos;
            this.callback = callback;
        }

        @Override
        public void onSuccess(NetResponse<UgcSdkDoubleColumnAdsOutput> response) {
            // A null response or null data is handled like an empty ad list: it is reported with
            // code 2 and answered with onLoadFailed.
            UgcSdkDoubleColumnAdsOutput output = response == null ? null : response.getData();
            if (output == null || output.videoBOList == null || output.videoBOList.isEmpty()) {
                AdReportUtils.reportAdResponse(entrance, "2", input.reqId, false, false, null);
                callback.onLoadFailed();
                return;
            }
            // Only the first ad of the list is used; any further ones are dropped.
            Videos videos = output.videoBOList.get(0);
            VideoMeta meta = new VideoMeta();
            meta.pageIndex = 2;
            meta.coverUrl = input.reqId;
            meta.likeCount = input.refreshCount;
            OnlineVideo video = OnlineVideoConverter.convertToOnlineVideo(videos, meta);
            // A video without an ad item cannot serve as an ad, so it takes the same code 2
            // failure path as an empty answer.
            if (video == null || video.ad == null) {
                AdReportUtils.reportAdResponse(entrance, "2", input.reqId, false, false, null);
                callback.onLoadFailed();
                return;
            }
            // The entrance is set before the report and the hand-over, so the loader gets the
            // video tagged with the entrance the request was made for.
            video.hostEntrance = entrance;
            AdReportUtils.reportAdResponse(entrance, "1", input.reqId, false, false, video.ad);
            callback.onLoadSuccess(video);
        }

        @Override
        public void onFailure(NetException e) {
            // A network failure is reported with code 0 and still calls onLoadFailed, so the
            // loader always hears back.
            AdReportUtils.reportAdResponse(entrance, "0", input.reqId, false, false, null);
            callback.onLoadFailed();
        }
    }
}
