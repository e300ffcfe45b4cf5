/*
 * Carries a fetched config response to a thread-pool worker. HostGlobalConfigCallback.onSuccess
 * submits it, and run passes the stored output to applyHostConfigs, so the preference writes
 * happen off the calling thread.
 */
package com.quadedor.vv.export.config;

import com.quadedor.vv.baselibrary.config.ConfigMarker;
import com.quadedor.vv.export.network.output.HostGlobalConfigOutput;

/**
 * 在后台线程写入全局配置的任务。
 */
public final class HostConfigApplyRunnable implements Runnable {

    public final HostGlobalConfigCallback callback;
    public final HostGlobalConfigOutput output;

    public HostConfigApplyRunnable(HostGlobalConfigCallback callback,
                                   HostGlobalConfigOutput output,
                                   ConfigMarker marker) {
        this.callback = callback;
        this.output = output;
    }

    @Override
    public final void run() {
        callback.applyHostConfigs(output, null);
    }
}
