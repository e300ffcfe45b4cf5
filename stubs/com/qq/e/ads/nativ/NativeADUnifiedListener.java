package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

/*
 * Stand-in for the Tencent ad SDK (GDT), another company's ad service that this build does not
 * have: only the members the app calls. No ad is ever served: a load answers with "no ad".
 */
public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
