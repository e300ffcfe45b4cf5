/*
 * The callbacks a cache job reports through, each carrying the CacheTask it concerns;
 * ProxyCacheDispatcher relays all six to its listeners.
 */
package com.vivo.popcorn.export.proxycache;

public interface ProxyCacheListener {
    void onStart(CacheTask task);
    void onStop(CacheTask task);
    void onFinish(CacheTask task);
    void onProgressChanged(CacheTask task);
    void onSuccess(CacheTask task);
    void onError(CacheTask task);
}
