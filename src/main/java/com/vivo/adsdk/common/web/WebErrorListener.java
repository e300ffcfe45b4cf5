package com.vivo.adsdk.common.web;

/**
 * Hears that the ad's landing page failed to load (the web page shows its no-network view).
 */
public interface WebErrorListener {
    void onError();
}
