package com.vivo.popcorn.export.settings;

/**
 * The http settings of one cache: whether a call report may carry private info (urls, addresses).
 * The served okhttp makes no call report, so the flag is only kept.
 */
public class HttpSettings {
    private volatile boolean capturePrivateInfoEnable;

    public void setCapturePrivateInfoEnable(boolean enable) {
        this.capturePrivateInfoEnable = enable;
    }
}
