/*
 * Static helpers for light-interaction ads: they map component types, check whether an ad can use
 * the easy-playable page, and send its monitor URLs.
 */
package com.quadedor.vv.ad.lightInteraction;

import android.text.TextUtils;

import com.quadedor.vv.ad.AdRenderExportInstance;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.ad.baselibrary.utils.CollectionUtils;
import com.vivo.adsdk.common.util.Utils;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.AdConfigManager;

public abstract class LightInteractionUtils {

    /**
     * Maps types 3 to 6 onto 1 to 4, so 5 gives 3; every other type gives 0.
     */
    public static int convertComponentType(int type) {
        int componentType = 0;
        switch (type) {
            case 3:
                componentType = 1;
                break;
            case 4:
                componentType = 2;
                break;
            case 5:
                componentType = 3;
                break;
            case 6:
                componentType = 4;
                break;
        }
        return componentType;
    }

    public static boolean isEasyPlayableEnabled() {
        return AdConfigManager.getInstance().isPlayableSupported();
    }

    /**
     * True only for a non-null item with easy-playable data while the feature is enabled in the ad
     * config.
     */
    public static boolean isEasyPlayableAd(AdsItem item) {
        return item != null && item.easyPlayable != null && isEasyPlayableEnabled();
    }

    /**
     * Sends every monitor URL of this type whose level is 1 or 2 and whose url is non-empty, after
     * replacing __LABEL__ and __PARAMS__ with the encoded label and params. A null item or an
     * empty list only logs.
     */
    public static void reportMonitor(AdsItem item,String label,String params){
        if (item == null || CollectionUtils.isCollectionEmpty(item.monitorUrls)) {
            VideoLog.info("KxkAdLightInteractionUtils","reportAdLightInteractionMonitor" + "error");
            return;
        }
        int level;
        for (AdsItem.MonitorUrls monitorUrls : item.monitorUrls) {
            // type 26: light interaction monitor urls
            if (monitorUrls == null || monitorUrls.type != 26) {
                continue;
            }
            level = monitorUrls.level;
            // Reads as (level is neither 1 nor 2) or (url is empty), because && binds tighter than
            // ||.
            if (level != 1
                    && level != 2
                    || TextUtils.isEmpty(monitorUrls.url)) {
                continue;
            }
            String url = monitorUrls.url;
            url = url.replace("__LABEL__", Utils.safeEncode(label));
            url = url.replace("__PARAMS__", Utils.safeEncode(params));
            AdRenderExportInstance.getInstance().onAdMonitorSendRequestServer(url, "reportAdLightInteractionMonitor");
        }
    }
}
