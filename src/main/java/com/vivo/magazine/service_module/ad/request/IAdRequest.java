/*
 * Defines how ads are requested and read back per ad position. pollAd, queryAdInfo and hasValidAd
 * each take a position and work on the cached ads. clearInvalidLockScreenData and
 * getAdCacheQueryData act on the lock-screen cache as a whole.
 */
package com.vivo.magazine.service_module.ad.request;

import androidx.annotation.NonNull;

import com.vivo.adsdk.ads.lockscreen.CacheLockScreenQueryData;
import com.vivo.adsdk.ads.lockscreen.LockScreenADInfo;
import com.vivo.magazine.service_module.ad.parcelable.AdInfoWrapper;
import com.vivo.magazine.service_module.ad.parcelable.AdPosition;

import java.util.List;
import java.util.Map;

import app.adrequest.AdRequestParams;

/**
 * 抽象广告请求接口
 */
public interface IAdRequest {

    /**
     * 请求广告
     */
    boolean requestAd(AdRequestParams adRequestParams, Map<String, String> extras);

    /**
     * 获取广告
     */
    AdInfoWrapper pollAd(AdPosition advertisePosition);

    /**
     * 返回广告信息
     */
    List<LockScreenADInfo> queryAdInfo(AdPosition adPosition);

    /**
     * 验证是否存在有效的某个广告位缓存广告
     */
    boolean hasValidAd(int adPosition);

    /**
     * 清除已失效缓存数据
     */
    void clearInvalidLockScreenData(@NonNull List<String> adPieces);

    /**
     * Takes no position, unlike pollAd, queryAdInfo and hasValidAd, so it reports the cache query
     * data across all positions.
     */
    List<CacheLockScreenQueryData> getAdCacheQueryData();
}
