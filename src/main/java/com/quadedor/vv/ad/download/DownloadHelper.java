/*
 * Builds download inputs from an ad item. newDownloadArgs packs click arguments into a
 * DownloadArgs, and buildDownloadInfo copies the app info into a DownloadConfig2. The button-text
 * methods read the first flow button's text, with a string-resource fallback when that text is
 * empty.
 */
package com.quadedor.vv.ad.download;

import android.text.TextUtils;

import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

public abstract class DownloadHelper {

    public static DownloadArgs newDownloadArgs(AdsItem item, int clickPosition, String enterId, boolean detailClickAddClickPosition) {
        DownloadArgs downloadArgs = new DownloadArgs();
        downloadArgs.item = item;
        downloadArgs.position = clickPosition;
        downloadArgs.source = enterId;
        // The detailClickAddClickPosition argument is stored under the name enabled.
        downloadArgs.enabled = detailClickAddClickPosition;
        return downloadArgs;
    }

    public static DownloadConfig2 buildDownloadInfo(AdsItem adsItem, String source) {
        if (adsItem == null || adsItem.appInfo == null) {
            // Without app info there is nothing to download, so callers get null and must check
            // for it.
            return null;
        }
        DownloadConfig2 downloadConfig2 = new DownloadConfig2();
        downloadConfig2.name = adsItem.appInfo.name;
        downloadConfig2.downloadUrl = adsItem.appInfo.downloadUrl;
        // The same package string goes into both packageName and appPackage.
        String appPackage = downloadConfig2.packageName = adsItem.appInfo.appPackage;
        // Size is scaled by 1024 in long arithmetic, so 2048 becomes 2097152.
        downloadConfig2.size = adsItem.appInfo.size * 1024L;
        downloadConfig2.appPackage = appPackage;
        downloadConfig2.iconUrl = adsItem.appInfo.iconUrl;
        downloadConfig2.channelTicket = adsItem.appInfo.channelTicket;
        downloadConfig2.flowButtonText = getFlowButtonText(adsItem);
        downloadConfig2.sourceType = "installable_ad";
        downloadConfig2.source = source;
        return downloadConfig2;
    }

    public static String getFlowButtonText(AdsItem adsItem) {
        // Returns null for a null ad, a null or empty button list, or a null first entry; only the
        // first button is ever read.
        if (adsItem == null || adsItem.flowButtons == null || adsItem.flowButtons.size() <= 0 || adsItem.flowButtons.get(0) == null) {
            return null;
        }
        return adsItem.flowButtons.get(0).text;
    }

    public static String getButtonTextOrDefault(AdsItem adsItem) {
        String buttonText = getFlowButtonText(adsItem);
        // Falls back to the look-detail string resource when the text is null or empty.
        return TextUtils.isEmpty(buttonText) ? ResourceUtils.getString(R.string.kxk_sdk_ad_look_detail) : buttonText;
    }
}
