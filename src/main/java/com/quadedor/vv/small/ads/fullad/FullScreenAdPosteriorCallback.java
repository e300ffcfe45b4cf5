/*
 * Handles the result of a posterior ad request. A loaded ad video gets its duration from the
 * configured image-ad play time, scene 2002 and the refresh count captured at request time. Its
 * cover is preloaded and its player bean prepared. The ad is then cached in FullAdCache under the
 * content video id and position the request was made for. A null result or a failure is only
 * logged or ignored.
 */
package com.quadedor.vv.small.ads.fullad;

import android.content.Context;

import com.quadedor.vv.ad.utils.AdConfigManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.online.fullad.FullAdCache;
import com.quadedor.vv.online.model.OnlineVideoHolder;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.small.preload.PreloadUtils;
import com.quadedor.vv.small.utils.VideoPlayerConverter;

final class FullScreenAdPosteriorCallback implements FullScreenAdPosteriorRequestHelper.AdsLoadCallback {

    @Override
    public void onLoadSuccess(final OnlineVideo videoFromResponse) {
        if (videoFromResponse == null) {
            return;
        }
        // The configured play time is multiplied by 1000, so 5 becomes 5000. The controller's
        // showAd later reads this duration as the exposure time for file-material ads.
        videoFromResponse.setDuration(
                AdConfigManager.getInstance().getFullScreenImageAdPlayTime() * 1000);
        FullScreenAdPosteriorManager.preloadCover(videoFromResponse, context);
        videoFromResponse.adScene = 2002;

        videoFromResponse.refreshCount = refreshCount;
        // 用holder存储该数据，再缓存到业务层
        OnlineVideoHolder holder = new OnlineVideoHolder();
        holder.tag = videoFromResponse.videoId;
        holder.onlineVideo = videoFromResponse;
        PlayerBean playerBean = VideoPlayerConverter.toAdVideoPlayerBean(videoFromResponse);
        // Flags the bean as a transform ad before the detail player is prepared with it.
        playerBean.mIsTransformAd = true;
        PreloadUtils.prepareDetailPlayer(playerBean);
        holder.playerBean = playerBean;
        // Keyed by the content video's id and position, not by the ad video's own id.
        FullAdCache.putAd(videoId, position, holder);
        VideoLog.debug("FullScreenAdPosteriorManager", "requestAdData:, send request posterior ad is succeed");
    }

    @Override
    public void onLoadFailed() {
        VideoLog.debug("FullScreenAdPosteriorManager", "requestAdData fail");
    }

    /**
     * All fields are fixed at construction by requestAdData, one callback instance per request.
     */
    final FullScreenAdPosteriorManager manager;
    final Context context;
    final int refreshCount;
    final String videoId;
    final int position;

    FullScreenAdPosteriorCallback(FullScreenAdPosteriorManager manager, Context context, int refreshCount,
                                  String videoId, int position) {
        this.manager = manager;
        this.context = context;
        this.refreshCount = refreshCount;
        this.videoId = videoId;
        this.position = position;
    }
}
