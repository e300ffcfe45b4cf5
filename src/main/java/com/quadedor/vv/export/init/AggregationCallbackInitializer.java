/*
 * Installs one AggregationExporter as the delegate of the AggregationExportManager singleton,
 * replacing any delegate set earlier. The exporter treats an item as preloadable when it has a
 * link guide, and takes its enabled state from SmallVideoFacade. It also builds cache sliding
 * windows for the play engine. To build one, it wraps the caller's video list in a
 * CacheSlidingProxy and hands that proxy to CacheControlFactory, together with the play context
 * for a fixed module key.
 */
package com.quadedor.vv.export.init;

import android.content.Context;

import com.quadedor.vv.AppInitTask;
import com.quadedor.vv.aggregation.export.AggregationExportManager;
import com.quadedor.vv.aggregation.export.AggregationExporter;
import com.quadedor.vv.online.smallvideo.SmallVideoDetailPageItem;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.detail.containpage.viewpager.CacheSlidingProxy;
import com.quadedor.vv.small.detail.containpage.viewpager.GetOnlineVideoData;
import com.quadedor.vv.small.detail.detailpage.view.GuideEligibility;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playengine.preload.CacheControlFactory;
import com.vivo.playengine.preload.CacheSlidingWindow;

import java.util.List;

/**
 * Module: EXPORT
 * Description: 聚合回调注册：注册 AggregationExporter
 */
public final class AggregationCallbackInitializer extends AppInitTask {

    @Override
    public void onInit(Context context) {
        AggregationExportManager.getInstance().delegate = new AggregationExporter() {

            @Override
            public boolean isPreloadable(SmallVideoDetailPageItem item) {
                return GuideEligibility.hasLinkGuide(item);
            }

            // ==================== 创建缓存滑动窗口 ====================
            /**
             * 全量创建聚合缓存滑动窗口
             *
             * @param currentVideoData 滑动列表中的最新视频数据
             * @return CacheSlidingWindow 创建好的缓存滑动窗口
             */
            @Override
            public CacheSlidingWindow createSlidingWindow(List currentVideoData) {
                // The proxy reads its data through this callback, which returns the same list
                // reference passed in, so later changes to that list are visible through the
                // proxy.
                CacheSlidingProxy proxy = new CacheSlidingProxy(new GetOnlineVideoData() {
                    @Override
                    public List getCurrentVideoData() {
                        return currentVideoData;
                    }
                });

                // The fixed module key string selects the play context the new window is bound to.
                PlayContext ctx = PlayContext.getCtxByModule("com.kaixinkan.ugc.video");
                return CacheControlFactory.create(ctx, proxy);
            }

            @Override
            public boolean isEnabled() {
                return SmallVideoFacade.getInstance().specialCloseVideoDetailFragment();
            }
        };
    }
}
