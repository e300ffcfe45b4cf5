/*
 * Callback pair notified when a download service connection is made or lost.
 */
package com.vivo.adsdk.ads.api.download;

public interface DownloadServerConnection {
    public void onConnected();

    public void onDisConnected();
}
