/*
 * Holds process-wide state about the last recommendation request in static volatile fields; reset
 * and splitRecommendList are synchronized on the class. splitRecommendList walks a feed list by
 * position. It records the positions of UGC native ads and of other ad items in two index lists,
 * and copies every other video into a LastRecommendVideoInfo summary in recommendList. The index
 * lists hold positions in the input list, not in recommendList. This class only ever zeroes
 * lastRequestTime, totalCount and loadedCount.
 */
package com.quadedor.vv.small.utils;

import com.quadedor.vv.baselibrary.utils.Utils;
import com.quadedor.vv.online.net.input.LastRecommendVideoInfo;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.List;

public abstract class RecommendCache {

    public static volatile long lastRequestTime = 0;
    public static volatile int totalCount = 0;
    public static volatile int loadedCount = 0;
    /**
     * This is a raw List. After reset or a split it holds LastRecommendVideoInfo objects, while
     * the two index lists hold Integer positions.
     */
    public static volatile List recommendList = null;
    public static volatile List adIndexList = null;
    public static volatile List ugcAdIndexList = null;

    public static synchronized void reset() {
        lastRequestTime = 0;
        loadedCount = 0;
        totalCount = 0;
        recommendList = new ArrayList<>();
        adIndexList = new ArrayList<>();
        ugcAdIndexList = new ArrayList<>();
    }

    public static synchronized void splitRecommendList(List videoList) {
        // When Utils.isEmpty reports the input as empty, the previous lists are kept unchanged.
        if (Utils.isEmpty(videoList)) {
            return;
        }
        // New lists are assigned rather than the old ones cleared, so code that already read the
        // old references keeps an unchanged snapshot.
        recommendList = new ArrayList<>();
        adIndexList = new ArrayList<>();
        ugcAdIndexList = new ArrayList<>();
        OnlineVideo video;
        for (int i = 0; i < videoList.size(); i++) {
            // Every element is cast to OnlineVideo, so an element of any other type throws
            // ClassCastException.
            video = (OnlineVideo) videoList.get(i);
            // The UGC native ad check runs first, so an item that is both goes only into
            // ugcAdIndexList. For example, [video, ad, video, ugcAd] gives adIndexList [1],
            // ugcAdIndexList [3] and two summaries.
            if (video.isUgcNativeAd) {
                ugcAdIndexList.add(i);
            } else if (video.isAdsType()) {
                adIndexList.add(i);
            } else {
                LastRecommendVideoInfo recommendVideoInfo = new LastRecommendVideoInfo();
                recommendVideoInfo.videoId = video.videoId;
                recommendVideoInfo.commentCount = video.commentCount;
                recommendVideoInfo.duration = video.duration;
                recommendVideoInfo.followedCount = video.followedCount;
                recommendVideoInfo.likedCount = video.likedCount;
                recommendVideoInfo.playCount = video.playCount;
                recommendVideoInfo.sharedCount = video.sharedCount;
                recommendVideoInfo.status = video.status;
                recommendVideoInfo.title = video.title;
                recommendVideoInfo.videoTag = video.videoTag;
                recommendVideoInfo.topCategory = video.topCategory;
                recommendList.add(recommendVideoInfo);
            }
        }
    }

}
