/*
 * Runnable posted to the main thread once the config write finishes. run hands control back to
 * HostGlobalConfigCallback.finishHostConfig, which calls UgcConfigFetcher.onExtraConfigSkipped.
 */
package com.quadedor.vv.export.config;

import com.quadedor.vv.baselibrary.config.ConfigMarker;

/**
 * 全局配置写入完成后执行的收尾任务。
 */
public final class HostCallbackRunnable implements Runnable {

    public final HostGlobalConfigCallback callback;

    public HostCallbackRunnable(HostGlobalConfigCallback callback, ConfigMarker marker) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.finishHostConfig(null);
    }
}
