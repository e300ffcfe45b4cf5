/*
 * Handles the footer ad result. A failure or a null ad clears the wrapper's adLoading flag, and a
 * real ad is stored and bound.
 */
package com.quadedor.vv.small.doublecolumn;

import com.quadedor.vv.online.storage.OnlineVideo;

final class NewAggregationAdCallback implements UgcSdkDoubleColumnAdInterface {
    final NewAggregationFooterWrapper footer;

    NewAggregationAdCallback(NewAggregationFooterWrapper footer) {
        this.footer = footer;
    }

    @Override
    public void onAdsFail() {
        footer.adLoading = false;
    }

    @Override
    public void onAdsSuccess(OnlineVideo ad) {
        if (ad == null) {
            footer.adLoading = false;
            return;
        }
        // adLoading stays true here; the stored adVideo blocks further requests until resetAd.
        footer.adVideo = ad;
        footer.bindAdVideo(ad);

    }

}
