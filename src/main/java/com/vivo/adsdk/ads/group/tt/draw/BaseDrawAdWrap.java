/*
 * Abstract base for draw-ad wrappers. It passes the position id from the NativeAdParams to
 * BaseAdWrap and keeps the params object so that subclasses can build their request in requestAd.
 */
package com.vivo.adsdk.ads.group.tt.draw;

import android.content.Context;

import com.vivo.adsdk.ads.group.tt.base.BaseAdWrap;
import com.vivo.adsdk.ads.group.tt.base.NativeAdParams;
import com.vivo.adsdk.ads.group.tt.draw.tt.DrawAdExtListener;

public abstract class BaseDrawAdWrap extends BaseAdWrap {
    protected NativeAdParams adParams;

    public BaseDrawAdWrap(Context context, NativeAdParams params, DrawAdExtListener listener) {
        super(context, params.getPositionId(), listener);
        this.adParams = params;
    }

    public abstract void requestAd();
}
