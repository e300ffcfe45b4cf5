package com.vivo.adsdk.ads.info;

import android.content.Context;

import com.vivo.adsdk.ads.AdRequestParams;
import com.vivo.adsdk.ads.BaseAD;
import com.vivo.adsdk.ads.BaseADListener;

/**
 * An info-flow ad's loader, as InfoAd drives it: one load started by startLoad.
 */
public abstract class InfoAdBase extends BaseAD {
    public InfoAdBase(Context context, AdRequestParams adSettings, BaseADListener listener) {
        super(context, adSettings, listener);
    }

    public abstract void startLoad();
}
