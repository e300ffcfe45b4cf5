/*
 * Click listener for the URL-style button of a non-bidding ad. Unlike AdClickListener, it reports
 * the fixed value 405 rather than the tapped view's tag, then opens the ad through
 * ImmersiveAdUtils.dealAdClick with the same wrapper values. It takes the video id as a plain
 * string, so it holds no OnlineVideo.
 */
package com.quadedor.vv.search.ad.delegate;

import android.view.View;

import com.quadedor.vv.ad.download.listener.DownloadUnlockDismissWrapper;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.ImmersiveAdUtils;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.report.ReportFacade;

final class DownloadReportClickListener extends BaseClickListener {
    final KxkSdkSearchMultipleBaseAdDelegate outer;

    final AdsItem adItem;

    final String adsItemJson;

    final String videoId;

    DownloadReportClickListener(KxkSdkSearchMultipleBaseAdDelegate outer, AdsItem adItem, String adsItemJson, String videoId) {
        this.outer = outer;
        this.adItem = adItem;
        this.adsItemJson = adsItemJson;
        this.videoId = videoId;
    }

    @Override
    public final void onSingleClick(View view) {
        AdClickDispatcher.getInstance().dispatch(405, adItem);
        ImmersiveAdUtils.dealAdClick(outer.context, adsItemJson,
                new DownloadUnlockDismissWrapper(adsItemJson,
                        ReportFacade.sHostEntrance, 2, videoId));
    }
}
