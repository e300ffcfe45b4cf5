/*
 * Holds one InfoAdLoader built from the constructor arguments and forwards load and pstId calls to
 * it.
 */
package com.vivo.adsdk.ads.group.tt.nativead.loader;

import android.content.Context;

import com.vivo.adsdk.ads.group.tt.base.NativeAdParams;
import com.vivo.adsdk.ads.group.tt.nativead.NativeAdExtListener;

public class InfoAdLoaderProxy {

    private InfoAdLoader infoLoader;

    public InfoAdLoaderProxy(Context context, NativeAdParams params, NativeAdExtListener listener) {
        infoLoader = new InfoAdLoader(context, params, listener);
    }

    /**
     * isTesting is not read; each call starts a new fetch on the wrapped loader.
     */
    public void loadAd(boolean isTesting) {
        if (infoLoader != null) {
            infoLoader.loadAd();
        }
    }

    public void setPstId(String pstId) {
        if (infoLoader != null) {
            infoLoader.setPstId(pstId);
        }
    }
}
