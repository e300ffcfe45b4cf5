package com.vivo.adsdk.ads.natived;

import android.content.Context;

import com.vivo.adsdk.ads.AdRequestParams;
import com.vivo.adsdk.ads.BaseAD;
import com.vivo.adsdk.ads.BaseADListener;

/**
 * The base of an ad loader that reports through BaseAD but answers its media with its own
 * listener.
 */
abstract class AdImplBase extends BaseAD {
    AdImplBase(Context context, AdRequestParams adSettings, BaseADListener listener) {
        super(context, adSettings, listener);
    }
}
