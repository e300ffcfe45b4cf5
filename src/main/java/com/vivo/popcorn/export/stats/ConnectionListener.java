/*
 * A callback registered with SessionRegistry through NetSdkClient, given a map of String keys to
 * Integer values when notified.
 */
package com.vivo.popcorn.export.stats;

import java.util.Map;

public interface ConnectionListener {

    public void onConnectionChanged(Map<String, Integer> headers);
}
