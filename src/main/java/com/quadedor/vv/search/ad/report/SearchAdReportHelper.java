/*
 * Sends ad exposure reports for hot-ranking rows and search-result items, at most once per item.
 * Each public entry sets the item's hasAdReported flag before submitting anything.
 * submitExposureReport then skips items with no video or ad and moves the work to the shared
 * thread pool. There, sendExposureReport gathers the refresh count and unlock state and calls
 * UgcSdkUnifyReportHelper.
 */
package com.quadedor.vv.search.ad.report;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.unlock.UgcSdkUnlockInfo;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.baselibrary.utils.NumberUtils2;
import com.quadedor.vv.netlibrary.JsonUtils2;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.search.bean.UgcSearchResultBean;
import com.quadedor.vv.search.model.HotEvent;

public abstract class SearchAdReportHelper {

    /**
     * Returns without reporting when the video has no ad.
     */
    private static void sendExposureReport(OnlineVideo onlineVideo, int position) {
        AdsItem ad = onlineVideo.ad;
        if (ad == null) {
            return;
        }
        String adsItemStr = JsonUtils2.toJson(ad);
        // The reported refresh count is one less than the stored count and never negative: 3 gives
        // 2, and 0 gives 0.
        int refreshCount = onlineVideo.refreshCount - 1;
        if (refreshCount < 0) {
            refreshCount = 0;
        }
        String unlockLabel = null;
        int showPosition = 0;
        // Read on the pool thread when the report is sent, so it reflects the unlock state at that
        // moment. With no unlock info, the type is parsed from null with default 0 and the show
        // position stays 0.
        UgcSdkUnlockInfo unlockInfo = BaseVideoManager.getInstance().getUnlockInfo();
        if (unlockInfo != null) {
            unlockLabel = unlockInfo.noUnlockOptions;
            showPosition = unlockInfo.unLockStatus;
        }
        int unlockType = NumberUtils2.parseIntOrDefault(unlockLabel, 0);
        UgcSdkUnifyReportHelper.reportAdExposure(adsItemStr, unlockType, refreshCount, position, showPosition);
        VideoLog.info("KxkSdkSearchResultAdReportHelper", "adExposureReport:"
                + "," + ">>>>" + onlineVideo.ad.adUuid + ">>>>" + "refreshCount" + refreshCount
                + ">>>>" + "position" + position);

    }

    /**
     * 热点广告曝光
     */
    public static void reportAdExposure(int position, HotEvent hotEvent) {
        // hotEvent must not be null. The flag is set before the null checks in
        // submitExposureReport, so an event with no video or ad is still marked and is never tried
        // again.
        if (hotEvent.hasAdReported) {
            return;
        }

        hotEvent.hasAdReported = true;
        OnlineVideo onlineVideo = hotEvent.onlineVideo;
        submitExposureReport(onlineVideo, position);
    }

    /**
     * 搜索结果广告曝光
     */
    public static void reportAdExposureFromResult(int position, Object contentData) {
        // Content of any other type is ignored and not marked.
        if (contentData instanceof UgcSearchResultBean) {
            UgcSearchResultBean itemData = (UgcSearchResultBean) contentData;
            if (itemData.hasAdReported) {
                return;
            }
            itemData.hasAdReported = true;
            submitExposureReport(itemData.onlineVideo, position);
        }
    }

    private static void submitExposureReport(OnlineVideo onlineVideo, int position) {
        if (onlineVideo == null) {
            return;
        }
        if (onlineVideo.ad == null) {
            return;
        }
        // Runs the report off the calling thread, using the position as it was passed in.
        ExecutorUtils.getThreadPoolExecutor().execute(() -> sendExposureReport(onlineVideo, position));
    }
}
