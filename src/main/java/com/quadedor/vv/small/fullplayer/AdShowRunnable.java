/*
 * Posted as a Runnable, it checks whether the delegate's bound video is an ad that
 * UgcSdkUnifyAdUtils counts as video-like. If so, it shows that item's cover image and sets the
 * delegate's adShown flag.
 */
package com.quadedor.vv.small.fullplayer;

import com.quadedor.vv.ad.utils.UgcSdkUnifyAdUtils;

final class AdShowRunnable implements Runnable {

    AdShowRunnable(FullPlayerVideoDetailDelegate a) {
        this.delegate = a;
    }

    @Override
    public final void run() {
        if (this.delegate.presenter != null && this.delegate.detailView.videoDetailItem != null &&
                this.delegate.detailView.videoDetailItem.video != null &&
                (this.delegate.detailView.videoDetailItem.video.isAdsType()) &&
                (UgcSdkUnifyAdUtils.isVideoLikeAd(this.delegate.detailView.videoDetailItem.video.ad))) {
            this.delegate.presenter.showCoverImage(this.delegate.detailView.videoDetailItem, true);
            this.delegate.adShown = true;
        }
    }

    final FullPlayerVideoDetailDelegate delegate;
}
