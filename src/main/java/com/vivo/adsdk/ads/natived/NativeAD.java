/*
 * Public entry point for native ads; each call is passed to a NativeAdImp built from the activity,
 * settings and listener.
 */
package com.vivo.adsdk.ads.natived;

import android.app.Activity;

import com.vivo.adsdk.common.imp.VivoADSDKImp;

public class NativeAD {
    public final static int STATUS_UNINSTALL = 0;
    public final static int STATUS_INSTALLED = 1;
    private NativeAdBase mNativeAdBase;

    public NativeAD(Activity activity, NativeAdSettings nativeAdSettings,
                    NativeADListener nativeADListener) {
        mNativeAdBase = new NativeAdImp(activity, nativeAdSettings, nativeADListener);
    }

    /**
     * 开始加载广告
     */
    public void loadAd() {
        if (null != mNativeAdBase) {
            mNativeAdBase.load();
        }

        // Runs on every loadAd call, after the load has started, with no once-only guard.
        VivoADSDKImp.getInstance().tryToRefreshMediaConfig();
    }
}
