/*
 * Adapter that hands a loaded SDK response to code expecting an ImmersiveAdAdapter.
 * ImmersiveAdListener creates one per load, and getResponse returns that response as given, null
 * included.
 */
package com.quadedor.vv.search.ad.delegate;

import com.quadedor.vv.ad.listener.ImmersiveAdAdapter;
import com.vivo.adsdk.ads.immersive.IImmersiveAdResponseV2;

final class ImmersiveAdResponseHolder extends ImmersiveAdAdapter {
    final ImmersiveAdListener listener;

    final IImmersiveAdResponseV2 response;

    ImmersiveAdResponseHolder(ImmersiveAdListener listener, IImmersiveAdResponseV2 response) {
        this.listener = listener;
        this.response = response;
    }

    @Override
    public final IImmersiveAdResponseV2 getResponse() {
        return response;
    }
}
