package com.evmerel.appstore.sdk;

import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

/**
 * Logs the result of the download service bind that AppStore.init starts.
 */
class DownloadConnectCallback implements IServerConnectCallback {
    final AppStore owner;

    DownloadConnectCallback(AppStore appStore) {
        this.owner = appStore;
    }

    @Override
    public void onCallback(int code, String msg) {
        SdkLogger.info("AppStore", "connectDownloadService code:" + code + ", msg:" + msg);
    }
}
