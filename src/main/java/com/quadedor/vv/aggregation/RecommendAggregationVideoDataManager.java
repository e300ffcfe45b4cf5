/*
 * Process-wide cache of related-aggregation video lists, keyed by aggregation id. getVideos hands
 * out a copy of a stored list, or an empty list for an unknown id. The cursor methods read
 * currentNum from the first or last entry of that copy. The instance is created lazily through
 * double-checked locking.
 */
package com.quadedor.vv.aggregation;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/** 用来处理videoMap的数据
 * 懒加载单例实现
 */
public class RecommendAggregationVideoDataManager {


    /**
     * volatile makes a fully constructed instance visible to threads that skip the synchronized
     * block.
     */
    private static volatile RecommendAggregationVideoDataManager instance = null;


    private RecommendAggregationVideoDataManager() {
    }

    /**
     * The outer check avoids taking the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating one.
     */
    public static RecommendAggregationVideoDataManager getInstance() {
        if (instance == null) {
            synchronized (RecommendAggregationVideoDataManager.class) {
                if (instance == null) {
                    instance = new RecommendAggregationVideoDataManager();
                }
            }
        }
        return instance;
    }

    //记录相关合集视频list数据。key为合集ID
    private HashMap videoMap = new HashMap();

    /**
     * 获取列表
     */
    public final List getVideos(String aggregationId) {
        // Returns a new ArrayList with the stored elements, so adding to or removing from the
        // result does not change the map's list. An unknown id gives an empty list.
        List videos = new ArrayList();
        if (videoMap.containsKey(aggregationId)) {

            videos.addAll((Collection) videoMap.get(aggregationId));
        }
        VideoLog.d("RecommendAggregationVideoDataManager ", "get aggregationId:" + aggregationId + " list.size:" + videos.size());
        return videos;
    }

    /**
     * Stores the given list object itself under the id, replacing any earlier list for that id.
     */
    public final void putVideos(String aggregationId, List List) {
        videoMap.put(aggregationId, List);
    }



    /**
     * 获取当前列表maxCursor
     */
    public final int getMaxCursor(String aggregationId) {
        // Maximum means the currentNum of the last entry, so it is the largest only if the list is
        // in ascending order. For example, 3, 4, 5 gives 5. An empty list or a null last entry
        // gives 0.
        List videos = getVideos(aggregationId);
        int size = videos.size();
        int maxCursor = 0;
        if (size > 0 && (videos.get(size - 1) != null)) {
            maxCursor = ((OnlineVideo) videos.get(size - 1)).currentNum;
        }
        VideoLog.i("RecommendAggregationVideoDataManager ", "getMaxCursor : " + maxCursor);
        return maxCursor;
    }

    /**
     * 获取当前列表minCursor
     */
    public final int getMinCursor(String aggregationId) {
        List videos = getVideos(aggregationId);
        int size = videos.size();
        int minCursor = 0;
        // Mirrors getMaxCursor using the first entry. For example, 3, 4, 5 gives 3. Empty or
        // null-first gives 0.
        if (size > 0 && (videos.get(0) != null)) {
            minCursor = ((OnlineVideo) videos.get(0)).currentNum;
        }
        VideoLog.i("RecommendAggregationVideoDataManager ", "getMinCursor : " + minCursor);
        return minCursor;
    }


}
