package com.evmerel.appstore.sdk;

import com.evmerel.appstore.sdk.core.IServerConnectCallback;
import com.evmerel.appstore.sdk.utils.SdkLogger;

/**
 * Logs the result of the install service bind that AppStore.init starts.
 */
class InstallConnectCallback implements IServerConnectCallback {
    final AppStore owner;

    InstallConnectCallback(AppStore appStore) {
        this.owner = appStore;
    }

    @Override
    public void onCallback(int code, String msg) {
        SdkLogger.info("AppStore", "connectInstallService code:" + code + ", msg:" + msg);
    }
}
