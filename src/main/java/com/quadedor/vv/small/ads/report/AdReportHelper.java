/*
 * Sends ad exposure reports for one video and its AdDataProvider, which bind must set first. Each
 * report method returns silently while any input it needs is missing.
 */
package com.quadedor.vv.small.ads.report;

import com.quadedor.vv.ad.listener.AdDataProvider;
import com.quadedor.vv.ad.model.KxkAdNewsExtData;
import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.small.SmallVideoFacade;
import com.quadedor.vv.small.ads.listener.AdPlayListener;

/**
 * 广告数据上报帮助类
 **/
public final class AdReportHelper {

    private OnlineVideo video;
    public AdDataProvider listener;
    public long startTime;
    public long endTime;

    public final void bind(AdDataProvider adsItemProvider, OnlineVideo onlineVideo) {
        this.video = onlineVideo;
        this.listener = adsItemProvider;
    }

    public final void reportExposure(boolean visible) {
        if (!visible) {
            return;
        }
        if (listener == null || listener.getAdsItem() == null) {
            return;
        }
        UgcSdkUnifyReportHelper.reportSingleDelayEvent("00212|203", 0, listener.getAdsItem(), null);
    }

    public final void reportRefresh(boolean isPlay, AdPlayListener adPlayListener) {
        if (!isPlay) {
            return;
        }
        if (listener == null) {
            return;
        }
        if (adPlayListener == null) {
            return;
        }
        if (video == null) {
            return;
        }
        // The refresh number is refreshCount minus one, floored at 0: a refreshCount of 0 or 1
        // gives 0, and 3 gives 2.
        int refreshNum = video.refreshCount - 1;
        if (refreshNum < 0) {
            refreshNum = 0;
        }
        // The ext data held by SmallVideoFacade is changed in place, so anything reading it later
        // sees these values.
        KxkAdNewsExtData adExtData = SmallVideoFacade.getInstance().adExtData;
        if (adExtData != null && video != null) {
            // A refresh count of 0 is stored as 1; any other count is stored unchanged.
            if (video.refreshCount == 0) {
                adExtData.ugcSdkRefreshCount = 1;
            } else {
                adExtData.ugcSdkRefreshCount = video.refreshCount;
            }
            adExtData.adSimplePosition = video.adSimplePosition;
            // The ext data position is one-based while the report gets getPosition as is, so
            // position 4 stores 5 and reports 4.
            adExtData.position = adPlayListener.getPosition() + 1;
            adExtData.ugcSdkRequestId = video.ugcReqId;
        }
        UgcSdkUnifyReportHelper.reportAdExposureWithMap(listener.getSourceId(), refreshNum,
                adPlayListener.getPosition(), UgcSdkUnifyAdUtils.buildAdExtParams(adExtData));
    }
}
