/*
 * Host callbacks for the V2 flow; VivoImmersiveNativeAdV2 calls either onNoAd or onADLoaded from
 * its constructor.
 */
package com.vivo.adsdk.ads.immersive;

import android.view.View;

public interface ImmersiveListenerV2 {
    void onADLoaded(IImmersiveAdResponseV2 adResponse);
    void onClickAd(View view, boolean isSlide, long touchTime);
    void onShow(IImmersiveAdResponseV2 adResponse);
    void onNoAd(String msg);
    void onClickBtnPre(int scenes);
    void onDownloadTipsDialogDismiss();
    void onDownloadTipsDialogShow();
}
