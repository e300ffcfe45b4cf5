/*
 * Base for native ad loaders: it holds the NativeAdParams and extra params that a subclass's
 * loadAd reads, and destroy goes through release to drop the context kept by BaseAdWrap.
 */
package com.vivo.adsdk.ads.group.tt.base;

import android.content.Context;

import com.vivo.adsdk.ads.group.tt.nativead.NativeListener;

/**
 * 穿山甲 基础广告类
 */
public abstract class AbstractTTNativeAd extends BaseAdWrap {
    protected NativeAdParams adParams;
    protected String extraParams;

    public AbstractTTNativeAd(Context context, NativeAdParams adParams, NativeListener nativeListener) {
        super(context, adParams.getPositionId(), null);
        this.adParams = adParams;
    }

    public abstract void loadAd();

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Writes into the params object passed to the constructor, so any other holder of that same
     * NativeAdParams sees the new pstId.
     */
    public void setPstId(String pstId) {
        adParams.setPstId(pstId);
    }

    /**
     * Drops the context, so a late callback of the ad SDK reaches nobody.
     */
    public void release() {
        releaseContext();
    }

    public void destroy() {
        release();
    }

}
