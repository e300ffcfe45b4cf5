/*
 * Gives outside callers one shared entry point for aggregation features. Each call is forwarded to
 * the public delegate field.
 */
package com.quadedor.vv.aggregation.export;

import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.List;

/**
 * 归合数据供外部调用的接口，调用转给delegate
 */
public class AggregationExportManager implements AggregationExporter {
    private static volatile AggregationExportManager instance;

    /**
     * Assigned from outside this class; while it is null, isEnabled and isPreloadable return false
     * and createSlidingWindow returns null instead of throwing.
     */
    public AggregationExporter delegate;

    private AggregationExportManager() {
    }

    /**
     * Creates the instance lazily on first call and returns that same instance on every later
     * call.
     */
    public static AggregationExportManager getInstance() {
        if (instance == null) {
            synchronized (AggregationExportManager.class) {
                if (instance == null) {
                    instance = new AggregationExportManager();
                }
            }
        }
        return instance;
    }

    @Override
        public final boolean isEnabled() {
            if (delegate == null) {
                return false;
            }
            return delegate.isEnabled();
        }

        @Override
        public final boolean isPreloadable(SmallVideoDetailPageItem item) {
            if (delegate == null) {
                return false;
            }
            return delegate.isPreloadable(item);
        }

        @Override
        public final CacheSlidingWindow createSlidingWindow(List<SmallVideoDetailPageItem> rawData) {
            if (delegate == null) {
                return null;
            }
            return delegate.createSlidingWindow(rawData);
        }
}
