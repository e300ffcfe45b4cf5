/*
 * Picks a concrete native-ad loader for the position from the ad source in its cached position
 * config, then forwards loading and destroying to it. Source 1 builds a NativeAdLoader, source 2
 * first copies the pst ID and deeplink flag from the config into adParams and builds a
 * TTFeedNativeAd, and any other source or a missing config is reported through onNoAD.
 */
package com.vivo.adsdk.ads.group.tt.nativead;

import android.content.Context;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.config.PanglePstConfig;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.group.tt.base.AbstractTTNativeAd;
import com.vivo.adsdk.ads.group.tt.base.NativeAdParams;
import com.vivo.adsdk.ads.group.tt.nativead.loader.NativeAdLoader;
import com.vivo.adsdk.ads.group.tt.nativead.tt.TTFeedNativeAd;
import com.vivo.adsdk.common.util.VivoADSdkConfig;

public class NativeAdSourceWrap extends AbstractTTNativeAd {

    /**
     * Stays null until loadAd reaches a branch that builds a loader.
     */
    private AbstractTTNativeAd adLoader;
    private NativeAdExtListener listener;

    public NativeAdSourceWrap(Context context, NativeAdParams params, NativeAdExtListener listener) {
        super(context, params, listener);
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        PositionConfig positionConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(adParams.getPositionId());

        if (positionConfig != null) {
            if (positionConfig.getAdSource() == 1) {
                adLoader = new NativeAdLoader(mContext, adParams, listener);
                // Only the source 1 loader receives extraParams.
                adLoader.setExtraParams(extraParams);
                adLoader.loadAd();
            } else if (positionConfig.getAdSource() == 2) {
                // 刷新pstID
                PanglePstConfig panglePstConfig = positionConfig.getPanglePstConfig();
                // Writes the config's pst ID into adParams before the loader is built, so
                // TTFeedNativeAd reads the refreshed value.
                adParams.setPstId(panglePstConfig.getPstId());
                // Deeplink support is true only when the config value is exactly 1.
                adParams.setSupportDeeplink(panglePstConfig.getSupportDeeplink().intValue() == 1);
                adLoader = new TTFeedNativeAd(mContext, adParams, listener);
                adLoader.loadAd();
            } else {
                AdError error = new AdError(7);
                listener.onNoAD(error);
            }
        } else {
            AdError error = new AdError(8, "position config is null");
            listener.onNoAD(error);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The error branches create no loader, so destroy can be called with adLoader still null.
        if (adLoader != null) {
            adLoader.destroy();
        }
    }
}
