package com.kwad.sdk.api;

/*
 * Stand-in for the Kuaishou ad SDK, another company's ad service that this build does not
 * have: only the members the app calls. No ad is ever served: a load answers with "no ad".
 */
public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
