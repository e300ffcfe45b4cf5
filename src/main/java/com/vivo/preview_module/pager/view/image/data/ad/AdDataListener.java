/*
 * Callback receiving one PendantAdData, passed through onAdStatusChanged to
 * PendantAdManager.onSlide.
 */
package com.vivo.preview_module.pager.view.image.data.ad;

public interface AdDataListener {
    void onAdData(PendantAdData adData);
}
