package com.bytedance.sdk.openadsdk;

import java.util.Map;

/*
 * Stand-in for the Pangle (TT) ad SDK, another company's ad service that this build does not
 * have: only the members the app calls. No ad is ever served: a load answers with an error.
 */
public interface TTAdInteractionListener {
    void onAdEvent(int type, Map map);
}
