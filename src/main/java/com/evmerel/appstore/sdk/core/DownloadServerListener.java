package com.evmerel.appstore.sdk.core;

/**
 * Told when the app store's download service connects or disconnects.
 */
public interface DownloadServerListener {
    public void onConnected();
    public void onDisConnected();
}
