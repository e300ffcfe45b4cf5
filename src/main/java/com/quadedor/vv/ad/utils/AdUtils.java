/*
 * Static helpers for ad items. They read the current unlock state, preload an ad's landing web
 * page through the ad SDK's WebViewPreloadHelper, and decide whether an ad is landscape from its
 * material dimensions or its video size.
 */
package com.quadedor.vv.ad.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.BaseVideoManager;
import com.quadedor.vv.baselibrary.unlock.UgcSdkUnlockInfo;
import com.quadedor.vv.baselibrary.utils.StringUtils;
import com.vivo.adsdk.common.web.WebViewPreloadHelper;

public abstract class AdUtils {
    /**
     * 获取当前的解锁状态
     * @return 1-当前已解锁；0-其他
     */
    public static int getUnlockStatus() {
        UgcSdkUnlockInfo unlockInfo = BaseVideoManager.getInstance().getUnlockInfo();
        // Null unlock info counts as 0; only unLockStatus 1 gives 1, and any other value gives 0.
        if (unlockInfo != null && unlockInfo.unLockStatus == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 预加载 webview
     */
    public static void preloadWebView(AdsItem adsItem, Context context) {
        // Bidding ads (biddingAd 1) are never preloaded, and neither is anything without an item
        // or a context.
        if (adsItem == null || context == null || adsItem.biddingAd == 1) {
            return;
        }

        // The helper takes the item as JSON, so it is encoded once and reused for both the check
        // and the start.
        String adJson = com.quadedor.vv.netlibrary.JsonUtils.encode(adsItem);
        if (WebViewPreloadHelper.getInstance().canPreloadWebView(context, adJson)) {
            WebViewPreloadHelper.getInstance().startPreloadWebView(context, adJson);
        }
    }

    /**
     * 判断广告是否为横向（宽不小于高）
     *
     * @return 宽不小于高时为 true
     */
    public static boolean isLandscapeAd(AdsItem adsItem) {
        if (adsItem == null) {
            return false;
        }
        boolean result = false;
        String materialDimension = adsItem.materials != null ? adsItem.materials.dimensions : null;
        // Without an "a*b" dimension string the video's size decides; with no video either, the
        // result stays false.
        if (TextUtils.isEmpty(materialDimension) || !materialDimension.contains("*")) {
            if (adsItem.video != null) {
                result = adsItem.video.height <= adsItem.video.width;
            }
        } else {
            // A limit of -1 keeps trailing empty parts, so any string containing "*" yields at
            // least two parts; for example, "1080*1920" gives false, while "1920*1080" and
            // "720*720" give true.
            String[] temp = materialDimension.split("\\*", -1);
            int width = StringUtils.parseInt(temp[0]);
            int height = StringUtils.parseInt(temp[1]);
            result = height <= width;
        }
        return result;
    }
}
