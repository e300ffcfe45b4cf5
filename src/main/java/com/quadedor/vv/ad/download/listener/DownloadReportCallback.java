/*
 * Callback contract for reporting a download-view action, optionally with an unlock bundle, and
 * for reporting a text.
 */
package com.quadedor.vv.ad.download.listener;

import android.os.Bundle;

import com.quadedor.vv.ad.download.view.DownloadStatusView;

/** 下载回调上报 */
public interface DownloadReportCallback {

    void onDownloadViewAction(DownloadStatusView downloadStatusView, Bundle pullUnlockBundle);

    void onReportAction(String reportText);
}
