/*
 * Handles a tap on the content views of a non-bidding ad. It reports the click through
 * AdClickDispatcher using the tag on the tapped view. It then passes the ad's JSON to
 * ImmersiveAdUtils.dealAdClick with a DownloadUnlockDismissWrapper built from the host entrance,
 * the value 2 and the video's id.
 */
package com.quadedor.vv.search.ad.delegate;

import android.view.View;

import com.quadedor.vv.ad.download.listener.DownloadUnlockDismissWrapper;
import com.quadedor.vv.ad.manager.AdClickDispatcher;
import com.quadedor.vv.ad.model.AdsItem;
import com.quadedor.vv.ad.utils.ImmersiveAdUtils;
import com.quadedor.vv.baselibrary.ui.listener.BaseClickListener;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.report.ReportFacade;

final class AdClickListener extends BaseClickListener {
    final KxkSdkSearchMultipleBaseAdDelegate outer;

    final AdsItem adItem;

    final String adsItemJson;

    final OnlineVideo video;

    AdClickListener(KxkSdkSearchMultipleBaseAdDelegate outer, AdsItem adItem, String adsItemJson,
                    OnlineVideo video) {
        this.outer = outer;
        this.adItem = adItem;
        this.adsItemJson = adsItemJson;
        this.video = video;
    }

    @Override
    public final void onSingleClick(View view) {
        // The tag comes from the tapped view, so one instance can report a different value for
        // each view it is shared across; video must be non-null because its videoId is read next.
        AdClickDispatcher.getInstance().dispatchByTag(view, adItem);
        ImmersiveAdUtils.dealAdClick(outer.context, adsItemJson,
                new DownloadUnlockDismissWrapper(adsItemJson,
                        ReportFacade.sHostEntrance, 2, video.videoId));
    }
}
