/*
 * Forwards each DownloadListener callback to a delegate, catching any Exception the delegate
 * throws and logging it as a warning. A faulty listener therefore cannot break the code that
 * reports download progress.
 */
package com.vivo.adsdk.ads.group.tt.base;

import com.vivo.adsdk.common.util.VADLog;

public class DownloadListenerWrapper implements DownloadListener {

    /**
     * A null delegate makes every call throw NullPointerException, which is caught and logged, so
     * no event is delivered.
     */
    private DownloadListener delegate;

    public DownloadListenerWrapper(DownloadListener delegate){
        this.delegate = delegate;
    }
    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        try {
            this.delegate.onDownloadFailed(totalBytes, currBytes, fileName, appName);
        } catch (Exception e) {
            // Only Exception is caught, so an Error from the delegate still propagates. "" +
            // getMessage() logs "null" when the exception has no message.
            VADLog.w("SafeDownloadListener", "" + e.getMessage());
        }

    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        try {
            this.delegate.onDownloadActive(totalBytes, currBytes, fileName, appName);
        } catch (Exception e) {
            VADLog.w("SafeDownloadListener", "" + e.getMessage());
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        try {
            this.delegate.onDownloadPaused(totalBytes, currBytes, fileName, appName);
        } catch (Exception e) {
            VADLog.w("SafeDownloadListener", "" + e.getMessage());
        }
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        try {
            this.delegate.onDownloadFinished(totalBytes, fileName, appName);
        } catch (Exception e) {
            VADLog.w("SafeDownloadListener", "" + e.getMessage());
        }
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        try {
            this.delegate.onInstalled(fileName, appName);
        } catch (Exception e) {
            VADLog.w("SafeDownloadListener", "" + e.getMessage());
        }
    }

    @Override
    public void onDownloadIdle() {
        try {
            this.delegate.onDownloadIdle();
        } catch (Exception e) {
            VADLog.w("SafeDownloadListener", "" + e.getMessage());
        }
    }
}
