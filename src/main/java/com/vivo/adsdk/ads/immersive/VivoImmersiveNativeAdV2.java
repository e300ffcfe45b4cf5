/*
 * Checks its inputs and hands a loaded immersive ad to a V2 listener from the constructor. Without
 * a context or listener it only logs and returns. A null model or params is reported through
 * onNoAd; otherwise onADLoaded receives a new ImmersiveFeedAdResponse.
 */
package com.vivo.adsdk.ads.immersive;

import android.content.Context;

import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.VOpenLog;

public class VivoImmersiveNativeAdV2 {
    private final static String TAG = "VivoImmersiveNativeAdV2";

    public VivoImmersiveNativeAdV2(Context context,  ADModel model, ImmersiveParams params, ImmersiveListenerV2 listener) {
        if (context == null) {
            VOpenLog.d(TAG, "context is null");
            return;
        }
        if (listener == null) {
            VOpenLog.d(TAG, "listener is null");
            return;
        }
        if(model == null){
            listener.onNoAd("adModel is null");
            return;
        }
        if(params == null){
            listener.onNoAd("immersiveParams is null");
            return;
        }
        listener.onADLoaded(new ImmersiveFeedAdResponse(context, model, listener, params));
    }
}
