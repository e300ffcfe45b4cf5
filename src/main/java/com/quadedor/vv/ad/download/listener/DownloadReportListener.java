/*
 * Reports download-view actions. A non-null unlock bundle reports unlock success when its
 * pull_unlock flag is set and stops there. Otherwise an ad click is reported with the view's
 * content text and any extras, and report actions report a pulled lock page.
 */
package com.quadedor.vv.ad.download.listener;

import android.content.Context;
import android.os.Bundle;

import com.quadedor.vv.ad.download.view.DownloadStatusView;
import com.quadedor.vv.ad.download.view.UgcSdkCommonDownLoadApkView;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.report.UgcSdkUnifyReportHelper;
import com.quadedor.vv.netlibrary.JsonUtils2;

import java.util.HashMap;

public final class DownloadReportListener implements DownloadReportCallback {

    private Context context;
    private HashMap extras;
    private String adId;

    public DownloadReportListener(Context context, AdsItem item) {
        this.context = context;
        // adId holds the JSON serialization of the whole item.
        this.adId = JsonUtils2.toJson(item);
    }

    @Override
    public final void onDownloadViewAction(DownloadStatusView downloadStatusView, Bundle pullUnlockBundle) {
        if (pullUnlockBundle != null) {
            if (pullUnlockBundle.getBoolean("pull_unlock")) {
                UgcSdkUnifyReportHelper.reportUnlockSuccess(adId);
            }
            // Returning here means an unlock bundle never also produces a click report.
            return;
        }
        // Type stays empty unless the view is a UgcSdkCommonDownLoadApkView.
        String type = "";
        if (downloadStatusView instanceof UgcSdkCommonDownLoadApkView) {
            type =  ((UgcSdkCommonDownLoadApkView) downloadStatusView).getContent();
        }
        UgcSdkUnifyReportHelper.reportAdClick(context, adId, type, extras);
    }

    public DownloadReportListener(Context context, AdsItem item, HashMap extras) {
        this.context = context;
        this.adId = JsonUtils2.toJson(item);
        this.extras = extras;
    }

    @Override
    public final void onReportAction(String adId) {
        // Reports with the passed adId parameter, not the adId field.
        UgcSdkUnifyReportHelper.reportPullLockPage(adId);
    }
}
