package com.evmerel.appstore.sdk.core;

/**
 * Result of a bind to the app store's service: code 1 "success", 2 "connect_fail".
 */
public interface IServerConnectCallback {
    public void onCallback(int code, String msg);
}
