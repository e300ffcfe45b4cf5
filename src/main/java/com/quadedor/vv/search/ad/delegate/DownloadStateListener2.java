/*
 * Receives state changes from the download binding of a display-style non-bidding ad. With a
 * non-null video it reports the value 405 on every change. Only when the new state is enabled does
 * it open the ad through ImmersiveAdUtils.dealAdClick, and its dismiss wrapper passes 1 where the
 * click listeners pass 2.
 */
package com.quadedor.vv.search.ad.delegate;

import com.quadedor.vv.ad.download.listener.DownloadUnlockDismissWrapper;
import com.quadedor.vv.ad.download.view.UgcSdkNotifyViewBinding;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.ImmersiveAdUtils;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

final class DownloadStateListener2 implements UgcSdkNotifyViewBinding.ButtonStateListener {
    final KxkSdkSearchMultipleBaseAdDelegate outer;

    final OnlineVideo video;

    final AdsItem adItem;

    final String adsItemJson;

    DownloadStateListener2(KxkSdkSearchMultipleBaseAdDelegate outer, OnlineVideo video,
                          AdsItem adItem, String adsItemJson) {
        this.outer  = outer;
        this.video = video;
        this.adItem  = adItem;
        this.adsItemJson  = adsItemJson;
    }

    @Override
    public final void onButtonStateChanged(boolean enabled) {
            // A null video turns the whole callback into a no-op, including the report.
            if (video != null) {
                AdClickDispatcher.getInstance().dispatch(405, adItem);
                if (enabled) {
                    ImmersiveAdUtils.dealAdClick(outer.context, adsItemJson,
                            new DownloadUnlockDismissWrapper(adsItemJson,
                                    ReportFacade.sHostEntrance, 1,
                                    video.videoId));
                }
            }
    }
}
