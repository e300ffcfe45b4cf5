package com.quadedor.vv.aggregation.export;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.List;

/**
 * 归合业务对外提供的公用接口
 */
public interface AggregationExporter {

    /**
     * 是否开启归合功能
     */
    boolean isEnabled();

    /**
     * 是否允许预加载此影片
     */
    boolean isPreloadable(SmallVideoDetailPageItem item);

    /**
     * 根据数据创建缓存滑动窗口
     */
    CacheSlidingWindow createSlidingWindow(List<SmallVideoDetailPageItem> rawData);
}
