package com.bytedance.sdk.openadsdk;

/*
 * Stand-in for the Pangle (TT) ad SDK, another company's ad service that this build does not
 * have: only the members the app calls. No ad is ever served: a load answers with an error.
 */
public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
