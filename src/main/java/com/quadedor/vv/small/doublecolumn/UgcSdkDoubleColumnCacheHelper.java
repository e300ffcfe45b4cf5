/*
 * Splits a list of double-column items into plain videos and ad slots. It records the list index
 * of each ad and turns each plain video into a compact recommendation record. The result lives in
 * static volatile fields: reset empties them, and putAdCacheData replaces them, both holding the
 * class lock. For the two magazine entrances, the same records are also stored in
 * DoubleColumnAdCacheManager's map, keyed by entry video id and entrance.
 */
package com.quadedor.vv.small.doublecolumn;

import android.text.TextUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.net.input.LastRecommendVideoInfo;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广告缓存工具类，处理item缓存
 **/
public abstract class UgcSdkDoubleColumnCacheHelper {
    public static volatile long lastUpdateTime;
    public static volatile int videoCount;

    public static volatile int pageNum;
    public static volatile List cachedVideos;
    public static volatile List adPositions;
    public static volatile List ugcNativeAdPositions;

    /**
     * Both methods lock the class, so a reset cannot interleave with a half-built cache from
     * putAdCacheData. Counters go to zero and every list becomes a fresh empty one rather than
     * null.
     */
    public static synchronized void reset() {
        lastUpdateTime = 0;
        pageNum = 0;
        videoCount = 0;
        cachedVideos = new ArrayList();
        adPositions = new ArrayList();
        ugcNativeAdPositions = new ArrayList();
    }

    /**
     * 存储数据
     */
    public static synchronized void putAdCacheData(String enterVideoId, String hostEntrance, List<UgcSdkDoubleColumnInfo> infoList) {
        // An empty input keeps the previous cache untouched instead of clearing it.
        if (Utils.isEmpty(infoList)) {
            return;
        }

        // All three lists are replaced before the loop, so indices from an earlier call never mix
        // with this one.
        cachedVideos = new ArrayList();
        adPositions = new ArrayList();
        ugcNativeAdPositions = new ArrayList();
        List<LastRecommendVideoInfo> lastRecommendVideoInfos = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            UgcSdkDoubleColumnInfo doubleColumnInfo = infoList.get(i);
            if (doubleColumnInfo != null) {
                OnlineVideo videos = doubleColumnInfo.onlineVideo;
                // The native-ad check runs first, so an item that is both a native ad and an ads
                // type is counted only as native. Indices are positions in infoList, null entries
                // included: for [video, ad, null, native], adPositions is [1] and
                // ugcNativeAdPositions is [3].
                if (videos.isUgcNativeAd) {
                    ugcNativeAdPositions.add(i);
                } else if (videos.isAdsType()) {
                    adPositions.add(i);
                } else { //在这里缓存复刷数据
                    LastRecommendVideoInfo lastRecommendVideoInfo = new LastRecommendVideoInfo();
                    lastRecommendVideoInfo.videoId = videos.videoId;
                    lastRecommendVideoInfo.commentCount = videos.commentCount;
                    lastRecommendVideoInfo.duration = videos.duration;
                    lastRecommendVideoInfo.followedCount = videos.followedCount;
                    lastRecommendVideoInfo.likedCount = videos.likedCount;
                    lastRecommendVideoInfo.playCount = videos.playCount;
                    lastRecommendVideoInfo.sharedCount = videos.sharedCount;
                    lastRecommendVideoInfo.status = videos.status;
                    lastRecommendVideoInfo.title = videos.title;
                    lastRecommendVideoInfo.videoTag = videos.videoTag;
                    lastRecommendVideoInfo.topCategory = videos.topCategory;
                    lastRecommendVideoInfos.add(lastRecommendVideoInfo);
                }
            }
        }
        if ("magazine_slide_large_card".equals(hostEntrance) ||
                "magazine_lock_screen_page".equals(hostEntrance)) {
            DoubleColumnAdCacheManager cacheManager = DoubleColumnAdCacheManager.getInstance();
            if (!TextUtils.isEmpty(enterVideoId) && !TextUtils.isEmpty(hostEntrance)
                    && !Utils.isEmpty(lastRecommendVideoInfos)) {
                if (cacheManager.adCacheMap == null) {
                    cacheManager.adCacheMap = new HashMap<>();
                }
                // For example, video "v1" on the lock screen entrance gives the key
                // "v1_magazine_lock_screen_page". A later call with the same key overwrites the
                // earlier list.
                String cacheKey = enterVideoId + "_" + hostEntrance;
                cacheManager.adCacheMap.put(cacheKey, lastRecommendVideoInfos);
            } else {
                // Reached when the id or entrance is empty, or when the batch held no plain
                // videos.
                VideoLog.w("UgcSdkDoubleColumnAdCacheManager",
                        "putAdCacheData fail: enterVideoId = " + enterVideoId + " , hostEntrance = " + hostEntrance);
            }
        }
        // Filled for every entrance, not only the two magazine ones.
        cachedVideos.addAll(lastRecommendVideoInfos);
    }
}
