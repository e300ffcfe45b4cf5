package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

/*
 * Stand-in for the Tencent ad SDK (GDT), another company's ad service that this build does not
 * have: only the members the app calls. No ad is ever served: a load answers with "no ad".
 */
public class NativeUnifiedAD {
    /** The stand-in's answer to every load: no ad. */
    public static final int ERROR_NO_AD = 5004;

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        if (listener != null) {
            listener.onNoAD(new AdError(ERROR_NO_AD, "no ad for " + posId));
        }
    }
}
