/*
 * Wraps a NativeAdExtListener so that each callback is forwarded unchanged. Any Exception thrown
 * by the wrapped listener is caught and logged as a warning instead of reaching the code that
 * fired the callback. Because of this, a failure inside app code cannot break the loading or
 * display flow that invokes these methods.
 */
package com.vivo.adsdk.ads.group.tt.nativead;

import com.vivo.adsdk.ads.AdError;
import com.vivo.adsdk.common.util.VADLog;

public class SafeNativeAdExtListener implements NativeAdExtListener {
    /**
     * If this is null, every call throws NullPointerException, which the catch blocks then log.
     */
    private NativeAdExtListener listener;

    public SafeNativeAdExtListener(NativeAdExtListener listener) {
        this.listener = listener;
    }

    @Override
    public void onADLoaded(NativeResponseExt nativeResponseExt) {
		try {
        listener.onADLoaded(nativeResponseExt);
		} catch (Exception ex){
			// Concatenating with "" turns a null exception message into the text "null" before
			// logging.
			VADLog.w("SafeNativeAdExtListener", "" + ex.getMessage());
		}
    }

    @Override
    public void onClick(NativeResponseExt nativeResponseExt) {
		try {
        listener.onClick(nativeResponseExt);
		} catch (Exception ex) {
			VADLog.w("SafeNativeAdExtListener", "" + ex.getMessage());
		}
    }

    @Override
    public void onNoAD(AdError adError) {
		try {
        listener.onNoAD(adError);
		} catch (Exception ex) {
			VADLog.w("SafeNativeAdExtListener", "" + ex.getMessage());
		}
    }

    @Override
    public void onShow(NativeResponseExt nativeResponseExt) {
		try {
        listener.onShow(nativeResponseExt);
		} catch (Exception ex) {
			VADLog.w("SafeNativeAdExtListener", "" + ex.getMessage());
		}
    }

    @Override
    public void onCreativeClick(NativeResponseExt nativeResponseExt) {
		try {
        listener.onCreativeClick(nativeResponseExt);
		} catch(Exception ex) {
			VADLog.w("SafeNativeAdExtListener", "" + ex.getMessage());
		}
    }

    @Override
    public void onDislikeSelect(int position, String value, boolean enforce) {
		try {
        listener.onDislikeSelect(position, value, enforce);
		} catch (Exception ex) {
			VADLog.w("SafeNativeAdExtListener", "" + ex.getMessage());
		}
    }

}
