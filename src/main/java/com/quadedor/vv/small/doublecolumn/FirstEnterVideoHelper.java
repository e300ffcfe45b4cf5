package com.quadedor.vv.small.doublecolumn;

import com.quadedor.vv.baselibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ads of the list shown on first entering a video, so a later first request for the
 * same entry and host can use the ones not yet exposed.
 */
public final class FirstEnterVideoHelper {

    private FirstEnterVideoHelper() {
    }

    /**
     * Caches the unexposed ad items (itemType 2) of the final list under the entry video and host,
     * as the ad cache keys them; exposed ads are left out.
     */
    public static void handleFirstEnterVideo(String enterVideoId, String hostEntrance, List dataList) {
        if (Utils.isEmpty(dataList)) {
            return;
        }
        List<UgcSdkDoubleColumnInfo> ads = new ArrayList<>();
        long time = System.currentTimeMillis();
        for (Object item : dataList) {
            if (item instanceof UgcSdkDoubleColumnInfo) {
                UgcSdkDoubleColumnInfo info = (UgcSdkDoubleColumnInfo) item;
                if (info.itemType == 2 && !info.hasExpose) {
                    info.preloadMills = time;
                    ads.add(info);
                }
            }
        }
        if (!ads.isEmpty()) {
            DoubleColumnAdCacheManager.getInstance().putAdCacheData(enterVideoId, hostEntrance, ads);
        }
    }
}
