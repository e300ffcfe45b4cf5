/*
 * Host callbacks for the first immersive ad flow: load, click (with a slide flag and touch time),
 * show, no-ad, Wi-Fi subscription dialog events, and download and install requests. Install
 * outcomes are passed back through an InstallListenerResult.
 */
package com.vivo.adsdk.ads.immersive;

import com.vivo.adsdk.common.model.ADModel;

public interface ImmersiveListener {
    void onADLoaded(IImmersiveAdResponse adResponse);
    void onClickAd(boolean isSlide, long touchTime);
    void onShow(IImmersiveAdResponse adResponse);

    void onNoAdView(String msg);

    void subscribeWifiDialogExpose();
    void subscribeWifiClickDownLoad();
    void subscribeWifiDialogDismiss(boolean subscribe);
    void pauseDownLoadToastShow();
    void pauseDownLoadByUser(long id);

    boolean queryIsInstalling(String packageName, InstallListenerResult resultListener);
    void onInstall(String packageName, InstallListenerResult resultListener, ADModel adModel);
    void resumeDownLoad(String location, long adId, boolean isWifiAvalilable, boolean subscribeNetWorks, InstallListenerResult resultListener, int holder);
    void startDownLoad(String location, long adId, boolean isWifiAvalilable, boolean subscribeNetWorks, InstallListenerResult resultListener, int holder);
}
