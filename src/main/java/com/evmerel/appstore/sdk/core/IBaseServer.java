package com.evmerel.appstore.sdk.core;

import android.content.Context;

/**
 * What the download and install servers share: binding to and leaving the app store's service.
 */
public interface IBaseServer {
    public boolean isConnectedService();
    public void connectService(Context context, IServerConnectCallback callback);
    public void closeService(Context context);
}
