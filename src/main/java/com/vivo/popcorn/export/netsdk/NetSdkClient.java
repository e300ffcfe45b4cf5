/*
 * Ties an appId to SessionRegistry calls: request stores a key/value pair and
 * addConnectionListener registers a listener, both under this client's appId. Exceptions from
 * putValue reach the caller.
 */
package com.vivo.popcorn.export.netsdk;

import com.vivo.popcorn.export.stats.ConnectionListener;
import com.vivo.popcorn.io.okhttp.SessionRegistry;

public class NetSdkClient {
    private String appId;
    public void request(String key, String value) throws Exception{
        SessionRegistry.putValue(appId, key, value);
    }

    public void addConnectionListener(ConnectionListener l){
        SessionRegistry.addListener(appId, l);
    }

    public NetSdkClient(String appId){
        this.appId = appId;
    }
}
