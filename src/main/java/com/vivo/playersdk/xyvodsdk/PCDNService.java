/*
 * Contract for a PCDN backend: start and stop it, rewrite a playback URL through it, and pass it
 * network and report events.
 */
package com.vivo.playersdk.xyvodsdk;

public interface PCDNService {

    default boolean isLoaded() {
        return true;
    }

    boolean supportSniffer();

    int start();

    void stop();

    String getProxyUrl(String originUrl);

    void onNetworkChange(int networkType);

    void reportInfo(String originUrl, String info);
}
