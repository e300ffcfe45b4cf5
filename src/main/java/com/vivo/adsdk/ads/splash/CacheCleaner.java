/*
 * Deletes the cached splash ad with the model's row ID when the ad is a performance ad or has
 * distribution type 5. SplashViewCreator runs it off the UI thread after building a standard
 * splash view.
 */
package com.vivo.adsdk.ads.splash;

import com.vivo.adsdk.common.util.AdDataManager;

class CacheCleaner implements Runnable {
    final SplashViewCreator viewCreator;
    CacheCleaner(SplashViewCreator viewCreator) {
        this.viewCreator = viewCreator;
    }

    @Override
    public void run() {
        //性能广告或分发类型为5的广告，删除对应的缓存广告数据
        if (viewCreator.buttonTask.baseAd.adModel.isPerformanceAd() ||
                viewCreator.buttonTask.baseAd.adModel.getDistributionType() == 5) {
            AdDataManager.getInstance()
                    .deleteCacheSplashAdById(viewCreator.buttonTask.baseAd.adModel.getADRowID());
        }
    }
}
