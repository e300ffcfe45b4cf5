/*
 * Callback contract for ad loading: video-ready notices, request triggers per ad position and
 * delivered ads; onVideoLoadedAndReturnPath defaults to an empty string.
 */
package com.vivo.magazine.service_module.ad.interfac;

import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;

public interface ISelteTroListener {
    /**
     *广告加载之后，视频加载完成
     */
    void onVideoLoaded(String videoFilePath);

    /**
     * 广告视频加载完成，便足以展现
     */
    default String onVideoLoadedAndReturnPath(String videoFilePath) {
        return "";
    }

    void onTriggerRequest(String adPositionId);

    void onGotAd(AdInfoWrapper adInfo, String PositionId);
}
