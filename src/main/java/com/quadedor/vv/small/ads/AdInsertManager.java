/*
 * Lazily created singleton whose static insertAdVideo adds an ad video to one of two caller-owned
 * lists and then numbers the unpositioned entries in that list by their index. Only the lists and
 * the videos' adSimplePosition fields change.
 */
package com.quadedor.vv.small.ads;

import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.List;

public class AdInsertManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AdInsertManager instance;

    private AdInsertManager() {
    }

    public static AdInsertManager getInstance() {
        if (instance == null) {
            synchronized (AdInsertManager.class) {
                if (instance == null) {
                    instance = new AdInsertManager();
                }
            }
        }
        return instance;
    }

    /**
     * 广告内插视频
     * 1、UGC的广告，需插入到有效列表中；非UGC的广告，需插入到全列表中
     * 2、未设置位置信息的视频，按其在列表中的顺序设置位置信息
     * 3、本函数不直接操作View，只操作数据。
     *
     * @param validVideos 有效视频列表
     * @param allVideos   全视频列表
     * @param adVideo     广告视频
     */
    public static void insertAdVideo(List validVideos, final List allVideos, final OnlineVideo adVideo) {
        if (allVideos == null) {
            return;
        }
        if (validVideos == null) {
            return;
        }
        if (adVideo == null) {
            return;
        }
        if (!adVideo.isAdsType()) {
            return;
        }

        // UGC的广告，插入到有效列表中；非UGC的广告，插入到全列表中
        final List videos = (adVideo.isUgcNativeAd) ? validVideos : allVideos; // 当前列表
        // contains uses equals, so an ad already in the list is not added twice; a new ad goes to
        // the end.
        if (!videos.contains(adVideo)) {
            videos.add(adVideo);
        }

        // 更新插入的开始位置
        for (int i = 0; i < videos.size(); i++) {
            // Every non-null element must be an OnlineVideo or the cast throws. Positions are
            // 1-based and only replace values of 0 or less: with [A(0), B(5), ad(0)], A gets 1, B
            // keeps 5 and the ad gets 3.
            OnlineVideo v = (OnlineVideo) videos.get(i);
            if (v == null) {
                continue;
            }
            if (v.adSimplePosition <= 0) {
                v.adSimplePosition = i + 1;
            }
        }
    }
}
