/*
 * Network callback for the host global config request that reports back to the UgcConfigFetcher
 * that created it. A non-empty config list marks the owner loaded and is saved on a worker thread,
 * after which success is posted to the main thread. A null response, null data, an empty list or a
 * network failure reports failure with a null listener.
 */
package com.quadedor.vv.export.config;

import com.quadedor.vv.baselibrary.config.ConfigListener;
import com.quadedor.vv.baselibrary.utils.ExecutorUtils;
import com.quadedor.vv.export.network.output.HostGlobalConfigOutput;
import com.quadedor.vv.netlibrary.INetCallback;
import com.quadedor.vv.netlibrary.NetException;
import com.quadedor.vv.netlibrary.NetResponse;

class ConfigCallback implements INetCallback<HostGlobalConfigOutput> {

    final UgcConfigFetcher owner;

    ConfigListener listener;

    ConfigCallback(UgcConfigFetcher fetcher, ConfigListener listener) {
        this.owner = fetcher;
    }

    private void notifySuccess(ConfigListener listener) {
        owner.notifyConfigSuccess(listener);
    }

    private void saveAndNotify(HostGlobalConfigOutput result, ConfigListener listener) {
        owner.saveConfigs(result.configs);
        // Posting after the save means success is reported only once the configs are stored, and
        // always on the main thread.
        ExecutorUtils.getMainExecutor().execute(() -> notifySuccess(listener));
    }

    @Override
    public void onFailure(NetException netException) {
        owner.notifyFailure(null);
    }

    @Override
    public void onSuccess(NetResponse<HostGlobalConfigOutput> response) {
        if (response == null) {
            owner.notifyFailure(null);
            return;
        }
        HostGlobalConfigOutput result= response.getData();
        // Null data, a null list and an empty list all fall through to failure.
        if (result != null && result.configs != null && result.configs.size() != 0) {
            owner.configLoaded = true;
            // 配置保存放到工作线程执行
            ExecutorUtils.getWorkExecutor().execute(() -> saveAndNotify(result, null));
            return;
        }
        owner.notifyFailure(null);
    }
}
