/*
 * Decorates a DrawAdExtListener so that an exception thrown by any of its six callbacks is caught
 * and logged as a warning instead of reaching the caller. Every method forwards its arguments
 * unchanged to the wrapped listener and returns nothing, so callers cannot tell whether the
 * delegate failed.
 */
package com.vivo.adsdk.ads.group.tt.draw.tt;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.ads.group.tt.draw.DrawResponseExt;
import com.vivo.adsdk.common.util.VADLog;

public class DrawAdListenerWrapper implements DrawAdExtListener{
    /**
     * Set once in the constructor; if it is null, each call throws NullPointerException, which the
     * catch block swallows and logs.
     */
    private DrawAdExtListener delegate;

    public DrawAdListenerWrapper(DrawAdExtListener listener) {
        delegate = listener;
    }

    @Override
    public void onADLoaded(DrawResponseExt drawResponseExt) {
        try {
            delegate.onADLoaded(drawResponseExt);
        } catch (Exception exception) {
            // Only Exception is caught, so Errors still propagate; the message is joined to an
            // empty string, so a null message logs as "null".
            VADLog.w("SafeNativeAdExtListener", "" + exception.getMessage());
        }
    }

    @Override
    public void onClick(DrawResponseExt drawResponseExt) {
        try {
            delegate.onClick(drawResponseExt);
        } catch (Exception exception) {
            VADLog.w("SafeNativeAdExtListener", "" + exception.getMessage());
        }
    }

    @Override
    public void onCreativeClick(DrawResponseExt drawResponseExt) {
        try {
            delegate.onCreativeClick(drawResponseExt);
        } catch (Exception exception) {
            VADLog.w("SafeNativeAdExtListener", "" + exception.getMessage());
        }
    }

    @Override
    public void onDislikeSelect(int mPositionId, String value, boolean var) {
        try {
            delegate.onDislikeSelect(mPositionId, value, var);
        } catch (Exception exception) {
            VADLog.w("SafeNativeAdExtListener", "" + exception.getMessage());
        }
    }

    @Override
    public void onNoAd(AdError adError) {
        try {
            delegate.onNoAd(adError);
        } catch (Exception exception) {
            VADLog.w("SafeNativeAdExtListener", "" + exception.getMessage());
        }
    }

    @Override
    public void onShow(DrawResponseExt drawResponseExt) {
        try {
            delegate.onShow(drawResponseExt);
        } catch (Exception exception) {
            VADLog.w("SafeNativeAdExtListener", "" + exception.getMessage());
        }
    }
}
