/*
 * Copies OnlineVideo data into PlayerBean objects for the player. toPlayerBean, and the non-ad
 * branch of toAdPlayerBean, build a bean for the dynamic cover clip with only its id, address and
 * size. toPlayerBeanWithProgress builds the full playback bean and fills buffering settings
 * through copyCacheParams. It can also ask PlayerProgressCache for a saved position, while
 * applyProgress asks it for a scene-specific position on a bean that already exists. Each
 * converter returns null for null input instead of a bean.
 */
package com.quadedor.vv.online.util;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.UriUtils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.player.PlayerBean;
import com.quadedor.vv.player.progress.PlayerProgressCache;

public abstract class PlayerBeanConverter {
    public static PlayerBean toPlayerBean(OnlineVideo onlineVideo) {
        PlayerBean playerBean = new PlayerBean();
        if (onlineVideo == null) {
            return null;
        }
        // Only these four fields are set; every other field keeps whatever value a new PlayerBean
        // has.
        playerBean.videoId = onlineVideo.getDynamicCoverId();
        playerBean.videoUri = UriUtils.parse(onlineVideo.getDoubleColumnDynamicCoverUrl());
        playerBean.videoWidth = onlineVideo.getDoubleColumnDynamicWidth();
        playerBean.videoHeight = onlineVideo.getDoubleColumnDynamicHeight();
        return playerBean;
    }

    public static PlayerBean toPlayerBeanWithProgress(OnlineVideo onlineVideo, boolean z) {
        PlayerBean playerBean = new PlayerBean();
        if (onlineVideo == null) {
            VideoLog.warn("OnlineVideoBeanConvertUtil", "onlineVideo is null!");
            return null;
        }
        playerBean.type = onlineVideo.getType();
        playerBean.videoType = onlineVideo.videoType;
        playerBean.coverUri = UriUtils.parse(onlineVideo.getCoverUrl());
        playerBean.title = onlineVideo.getTitle();
        playerBean.videoId = onlineVideo.getVideoId();
        playerBean.partnerVideoId = onlineVideo.getPartnerVideoId();
        playerBean.videoUri = UriUtils.parse(onlineVideo.getPlayUrl());
        // The URL's validity time comes from the video's timeout field.
        playerBean.urlAvailableTime = onlineVideo.timeout;
        playerBean.size = onlineVideo.size;
        playerBean.refreshCnt = onlineVideo.refreshCnt;
        playerBean.nickName = onlineVideo.nickname;
        // The search id stored on the bean is the video's clickid.
        playerBean.ugcSearchId = onlineVideo.clickid;
        playerBean.usePcdnByServer = onlineVideo.usePcdn;
        // This runs after the plain fields and before the position lookup, so the bean handed to
        // PlayerProgressCache already has its cache settings.
        copyCacheParams(playerBean, onlineVideo);
        // With z false the bean is returned as built. With z true the caller gets whatever
        // restorePosition returns for it.
        return z ? PlayerProgressCache.restorePosition(playerBean) : playerBean;
    }

    /**
     * Unlike the other converters, this takes a bean that is already built and leaves the position
     * choice for the given scene to PlayerProgressCache. A null bean is logged and yields null.
     */
    public static PlayerBean applyProgress(PlayerBean playerBean, int scene) {
        if (playerBean == null) {
            VideoLog.warn("OnlineVideoBeanConvertUtil", "onlineVideo is null!");
            return null;
        }
        return PlayerProgressCache.restorePositionForScene(playerBean, scene);
    }

    /**
     * Copies the seven Wi-Fi and non-Wi-Fi cache, buffer and timeout settings. Neither argument is
     * checked for null, so callers must pass non-null objects.
     */
    public static void copyCacheParams(PlayerBean playerBean, OnlineVideo onlineVideo) {
        playerBean.wifiCacheRate = onlineVideo.wifiCacheRate;
        playerBean.notWifiCacheRate = onlineVideo.notWifiCacheRate;
        playerBean.wifiBufferRate = onlineVideo.wifiBufferRate;
        playerBean.notWifiBufferRate = onlineVideo.notWifiBufferRate;
        playerBean.wifiCacheCount = onlineVideo.wifiCacheCount;
        playerBean.notWifiCacheCount = onlineVideo.notWifiCacheCount;
        playerBean.playParamsTimeout = onlineVideo.playParamsTimeout;
    }

    public static PlayerBean toAdPlayerBean(OnlineVideo onlineVideo) {
        AdsItem.Video video;
        PlayerBean playerBean = new PlayerBean();
        if (onlineVideo == null) {
            return null;
        }
        // Ad items use the ad's own video. Any other item falls back to its dynamic cover, exactly
        // as toPlayerBean does.
        if (onlineVideo.isAdsType()) {
            AdsItem ad = onlineVideo.getAd();
            if (ad != null) {
                video = ad.video;
            } else {
                video = null;
            }
            // An ad item with no ad, or with an ad that has no video, yields null rather than a
            // partly filled bean.
            if (video == null) {
                return null;
            }
            playerBean.videoUri = UriUtils.parse(video.videoUrl);
            playerBean.videoId = video.videoId;
            playerBean.videoWidth = video.width;
            playerBean.videoHeight = video.height;
        } else {
            playerBean.videoId = onlineVideo.getDynamicCoverId();
            playerBean.videoUri = UriUtils.parse(onlineVideo.getDoubleColumnDynamicCoverUrl());
            playerBean.videoWidth = onlineVideo.getDoubleColumnDynamicWidth();
            playerBean.videoHeight = onlineVideo.getDoubleColumnDynamicHeight();
        }
        return playerBean;
    }
}
