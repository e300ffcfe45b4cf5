/*
 * Keeps one process-wide map from aggregation id to its list of detail items. Callers store a list
 * with setAggregationList, read a copy with getAggregationList, and getValidItems filters that
 * copy. getMinCursor and getMaxCursor read the currentNum of the first and last filtered items.
 * Two static helpers convert between video lists and detail-item lists.
 */
package com.quadedor.vv.aggregation.dialog;

import com.quadedor.vv.aggregation.bean.AggregationDetailItemBean;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.online.storage.OnlineVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 归合视频播放数据管理类
 */
public class AggregationVideoDataManager {

    private static final String TAG = "AggregationVideoDataManager";

    /**
     * Holds the exact list object passed to setAggregationList, not a copy, so later changes the
     * caller makes to that list show up here.
     */
    public HashMap<String, List<AggregationDetailItemBean>> aggregationData = null;
    private static volatile AggregationVideoDataManager instance;

    private AggregationVideoDataManager() {
        aggregationData = new HashMap<String, List<AggregationDetailItemBean>>();
    }

    /**
     * Creates the instance lazily on first call and returns that same instance on every later
     * call.
     */
    public static AggregationVideoDataManager getInstance() {
        if (instance == null) {
            synchronized (AggregationVideoDataManager.class) {
                if (instance == null) {
                    instance = new AggregationVideoDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new LinkedList of each bean's video, in order; null or empty input returns an empty
     * list, never null.
     */
    public static List<OnlineVideo> toOnlineVideos(List<AggregationDetailItemBean> list) {
        List<OnlineVideo> videos = new LinkedList<>();
        if (list == null || list.size() == 0) {
            return videos;
        }

        for (AggregationDetailItemBean bean : list) {
            videos.add(bean.getOnlineVideo());
        }

        return videos;
    }

    /**
     * Wraps each video in a new item built with 0 as its first argument, keeping order; null or
     * empty input returns an empty list.
     */
    public static List<AggregationDetailItemBean> toDetailItems(List<OnlineVideo> onlineVideos) {
        List<AggregationDetailItemBean> list = new LinkedList<>();
        if (onlineVideos == null || onlineVideos.size() == 0) {
            return list;
        }

        for (OnlineVideo video : onlineVideos) {
            list.add(new AggregationDetailItemBean(0, video));
        }
        return list;
    }

    /**
     * Returns a new ArrayList, so callers may add or remove entries without touching the stored
     * list; the items inside are shared. An unknown id gives an empty list.
     */
    public final List<AggregationDetailItemBean> getAggregationList(String id) {
        List<AggregationDetailItemBean> list = new ArrayList<AggregationDetailItemBean>();
        if (this.aggregationData.containsKey(id)) {
            list.addAll(this.aggregationData.get(id));
        }
        VideoLog.debug(TAG, "get aggregationId:" + id + " list.size:" + list.size());
        return list;
    }


    /**
     * 保存某个归合id对应的数据
     */
    public final void setAggregationList(String aggregationId, List<AggregationDetailItemBean> data) {
        // data must not be null, because its size is read for the log before it is stored.
        VideoLog.debug(TAG, "set aggregationId:" + aggregationId + " data.size:" + data.size());
        this.aggregationData.put(aggregationId, data);
    }

    /**
     * Takes the currentNum of the last valid item, or 0 when there is none. This is the largest
     * number only if the stored list is in ascending order: valid items numbered 3, 4, 5 give 5.
     */
    public final int getMaxCursor(String id) {
        List<AggregationDetailItemBean> data = this.getValidItems(id);
        int maxCursor = 0;

        if (data.size() > 0 && data.get(data.size() - 1).getOnlineVideo() != null) {
            maxCursor = data.get(data.size() - 1).getOnlineVideo().currentNum;
        }
        VideoLog.info(TAG, "getMaxCursor : " + maxCursor);
        return maxCursor;
    }

    /**
     * Takes the currentNum of the first valid item, or 0 when there is none; items numbered 3, 4,
     * 5 give 3.
     */
    public final int getMinCursor(String id) {
        int minCursor = 0;
        List<AggregationDetailItemBean> data = this.getValidItems(id);
        if (data.size() > 0 && data.get(0).getOnlineVideo() != null) {
            minCursor = data.get(0).getOnlineVideo().currentNum;
        }
        VideoLog.info(TAG, "getMinCursor : " + minCursor);
        return minCursor;
    }

    /**
     * 去掉空项、类型为1的项和没有视频的项
     */
    public final List<AggregationDetailItemBean> getValidItems(String id) {
        // Works on a copy, so the stored list keeps every item. Example: [A type 0 with video,
        // null, B type 1 with video, C type 0 without video] yields [A].
        List<AggregationDetailItemBean> data = getAggregationList(id);
        List<AggregationDetailItemBean> validData = new ArrayList<>();
        for (AggregationDetailItemBean bean : data) {
            if (bean != null && bean.getAggregationType() != 1 &&
                    bean.getOnlineVideo() != null) {
                validData.add(bean);
            }
        }
        return validData;
    }

}
