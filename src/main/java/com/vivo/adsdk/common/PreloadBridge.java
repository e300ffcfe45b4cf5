/*
 * Hands a WebView's JavaScript a fixed integer flag through one exposed getter method.
 */
package com.vivo.adsdk.common;

import android.webkit.JavascriptInterface;

public class PreloadBridge {
    public int preloadFlag;

    public PreloadBridge(int preloadFlag) {
        this.preloadFlag = preloadFlag;
    }

    @JavascriptInterface
    public int getPreloadFlag() {
        return preloadFlag;
    }
}
