/*
 * Wraps an InfoAdImp behind a public facade whose loadAd starts at most one request per instance
 * and then asks the SDK singleton to refresh its media configuration.
 */
package com.vivo.adsdk.ads.info;

import android.content.Context;

import com.vivo.adsdk.common.imp.VivoADSDKImp;

/**
 * 信息流广告对外接口，开发者可基于此参数与信息流广告sdk交互
 */
public class InfoAd {

    private InfoAdBase mInfoAdBase;
    private boolean    loaded = false;

    public InfoAd(Context context, InfoAdSettings infoAdSettings, InfoAdListener infoAdListener) {
        mInfoAdBase = new InfoAdImp(context, infoAdSettings, infoAdListener);
    }

    /**
     * 请求广告接口
     */
    public void loadAd() {
        // Locking on this and setting loaded before starting turns repeated or concurrent calls
        // into no-ops.
        synchronized (this) {
            if (!loaded) {
                loaded = true;
                InfoAdBase loadAd = mInfoAdBase;
                if (loadAd != null) {
                    loadAd.startLoad();
                }
                VivoADSDKImp.getInstance().tryToRefreshMediaConfig();
            }
        }

    }
}
