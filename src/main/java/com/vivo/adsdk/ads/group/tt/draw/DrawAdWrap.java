/*
 * Chooses the ad loader for a draw-ad position from its PositionConfig. requestAd reads the config
 * for positionId. Source 1 hands the shared params and listener to InfoAdLoader. Source 2 first
 * copies the pst id and deeplink flag into those params and then starts TtDrawAdLoader. Any other
 * source, or a missing config, reports onNoAd straight to the listener.
 */
package com.vivo.adsdk.ads.group.tt.draw;

import android.content.Context;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.config.PanglePstConfig;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.group.tt.base.AbstractTTNativeAd;
import com.vivo.adsdk.ads.group.tt.base.NativeAdParams;
import com.vivo.adsdk.ads.group.tt.draw.info.InfoAdLoader;
import com.vivo.adsdk.ads.group.tt.draw.tt.DrawAdExtListener;
import com.vivo.adsdk.ads.group.tt.draw.tt.TtDrawAdLoader;
import com.vivo.adsdk.common.util.VivoADSdkConfig;

public class DrawAdWrap extends BaseDrawAdWrap {

    private AbstractTTNativeAd innerWrap;
    private DrawAdExtListener listener;

    public DrawAdWrap(Context context, NativeAdParams params, DrawAdExtListener listener) {
        super(context, params, listener);
        this.listener = listener;
    }

    @Override
    public void cancel() {
        super.cancel();
        if (innerWrap != null) {
            innerWrap.cancel();
        }
    }

    @Override
    public void requestAd() {
        PositionConfig config = VivoADSdkConfig.getInstance().getPositionConfigFromID(positionId);
        if (config != null) {
            // The source number decides which loader runs, and each loader reports its result or
            // failure to the same DrawAdExtListener.
            if (config.getAdSource() == 1) {
                InfoAdLoader loader = new InfoAdLoader(mContext, adParams, listener);
                loader.load();
            } else if (config.getAdSource() == 2) {
                PanglePstConfig pstConfig = config.getPanglePstConfig();
                // These setters change the NativeAdParams object that the caller passed in, so the
                // pst id and deeplink flag stay set on it for later requests.
                adParams.setPstId(pstConfig.getPstId());
                adParams.setSupportDeeplink(pstConfig.getSupportDeeplink() == 1);
                TtDrawAdLoader loader = new TtDrawAdLoader(mContext, adParams, listener);
                loader.requestAd();
            } else {
                // 没有配置
                AdError error = new AdError(7);
                listener.onNoAd(error);
            }
        } else {
            // Code 8 lets a listener tell a missing config apart from the code 7 reported for an
            // unknown source.
            AdError error = new AdError(8, "position config is null");
            listener.onNoAd(error);
        }
    }
}
