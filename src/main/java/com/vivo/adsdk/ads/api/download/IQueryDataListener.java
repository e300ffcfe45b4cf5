/*
 * Receives a command code, an integer result and a message string for a query.
 */
package com.vivo.adsdk.ads.api.download;

public interface IQueryDataListener {

    void onDataResponse(int cmd, int result, String message);
}
