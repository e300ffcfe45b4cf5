package com.cnc.p2p.sdk;

import android.content.Context;

/**
 * Stand-in for ChinaNetCenter's P2P (PCDN) SDK, which serves a video through a local proxy url.
 * No registry serves it and this machine has no peer network, so init fails and loadUrl gives no
 * proxy url (the caller then plays the video's own url).
 */
public class P2PManager {
    private static final P2PManager INSTANCE = new P2PManager();

    public static P2PManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context) {
        return false;
    }

    public void uninit() {
    }

    public String loadUrl(String url) {
        return null;
    }
}
