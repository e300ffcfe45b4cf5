package com.bytedance.sdk.openadsdk;

import android.content.Context;

/*
 * Stand-in for the Pangle (TT) ad SDK, another company's ad service that this build does not
 * have: only the members the app calls. No ad is ever served: a load answers with an error.
 */
public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    /** No ad service answers here, so no bidding token is issued: the token is empty. */
    public String getBiddingToken(AdSlot adSlot, boolean isExpress, int adType) {
        return "";
    }
}
