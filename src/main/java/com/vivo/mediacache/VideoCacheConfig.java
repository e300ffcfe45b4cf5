/*
 * Carries one app's proxy cache settings from the builder to the cache. Every field is final and
 * set once in the constructor, and the getters hand the stored values back unchanged. A changed
 * setting therefore needs a new instance. Some stored settings have no getter here, so they can
 * only be read inside this class.
 */
package com.vivo.mediacache;

import android.content.Context;

import com.vivo.popcorn.export.settings.RangeFetchConfig;

import java.io.File;

/**
 * The proxy cache's settings for an app, as VideoProxyCacheManager.Build gathers them (sizes in
 * bytes, times in ms); initConfig hands them to the cache.
 */
public class VideoCacheConfig {
    /**
     * Kept as given for the config's whole life, so whatever context the builder passes stays
     * reachable from the cache through getContext.
     */
    private final Context context;
    private final File cacheRoot;
    private final long cacheSize;
    private final boolean flowControl;
    private final boolean autoClean;
    private final boolean supportRedirect;
    /**
     * The read, connect and socket timeouts are three adjacent ints, so an argument swapped
     * between them still compiles.
     */
    private final int readTimeOut;
    private final int connTimeOut;
    private final int socketTimeOut;
    private final long expiredTime;
    private final long limitBufferSize;
    private final int port;
    private final boolean useOkHttp;
    private final boolean ignoreHeader;
    private final boolean mp4Enable;
    private final boolean useBlockingProxy;
    private final boolean supportHttp2;
    private final boolean supportProxy;
    private final boolean supportDnsResolveFailedRetry;
    /**
     * The constructor checks nothing, so this stays null when the builder passes null, and
     * httpdnsAccountId returns that null.
     */
    private final String httpdnsAccountId;
    private final int pingInterval;
    private final int streamWindowSize;
    private final boolean supportQuic;
    private final boolean evaluateNetworkSpeedEnable;
    /**
     * Only the reference is final. The RangeFetchConfig object itself is shared, so anyone holding
     * it sees changes made to it.
     */
    private final RangeFetchConfig rangeFetchConfig;
    /**
     * Two separate limits are kept beside the overall cacheSize, and nothing here ties them to it
     * or checks that they fit within it.
     */
    private final long playedCacheSize;
    private final long notPlayedCacheSize;
    private final boolean cacheMode;
    private final boolean retryWhenFailed;

    /**
     * Takes every setting positionally, with no validation or defaulting, so zero, negative or
     * null values pass straight through. Many neighbours share a type (long sizes, int timeouts,
     * runs of booleans), and a misordered call compiles silently. Any new setting must be added in
     * the same place here, in the field list and in the builder's call.
     */
    public VideoCacheConfig(Context context,
            File cacheRoot,
            long cacheSize,
            boolean flowControl,
            boolean autoClean,
            boolean supportRedirect,
            int readTimeOut,
            int connTimeOut,
            int socketTimeOut,
            long expiredTime,
            long limitBufferSize,
            int port,
            boolean useOkHttp,
            boolean ignoreHeader,
            boolean mp4Enable,
            boolean useBlockingProxy,
            boolean supportHttp2,
            boolean supportProxy,
            boolean supportDnsResolveFailedRetry,
            String httpdnsAccountId,
            int pingInterval,
            int streamWindowSize,
            boolean supportQuic,
            boolean evaluateNetworkSpeedEnable,
            RangeFetchConfig rangeFetchConfig,
            long playedCacheSize,
            long notPlayedCacheSize,
            boolean cacheMode,
            boolean retryWhenFailed) {
        this.context = context;
        this.cacheRoot = cacheRoot;
        this.cacheSize = cacheSize;
        this.flowControl = flowControl;
        this.autoClean = autoClean;
        this.supportRedirect = supportRedirect;
        this.readTimeOut = readTimeOut;
        this.connTimeOut = connTimeOut;
        this.socketTimeOut = socketTimeOut;
        this.expiredTime = expiredTime;
        this.limitBufferSize = limitBufferSize;
        this.port = port;
        this.useOkHttp = useOkHttp;
        this.ignoreHeader = ignoreHeader;
        this.mp4Enable = mp4Enable;
        this.useBlockingProxy = useBlockingProxy;
        this.supportHttp2 = supportHttp2;
        this.supportProxy = supportProxy;
        this.supportDnsResolveFailedRetry = supportDnsResolveFailedRetry;
        this.httpdnsAccountId = httpdnsAccountId;
        this.pingInterval = pingInterval;
        this.streamWindowSize = streamWindowSize;
        this.supportQuic = supportQuic;
        this.evaluateNetworkSpeedEnable = evaluateNetworkSpeedEnable;
        this.rangeFetchConfig = rangeFetchConfig;
        this.playedCacheSize = playedCacheSize;
        this.notPlayedCacheSize = notPlayedCacheSize;
        this.cacheMode = cacheMode;
        this.retryWhenFailed = retryWhenFailed;
    }

    public Context getContext() {
        return context;
    }

    public boolean supportQuic() {
        return supportQuic;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public boolean getCacheMode() {
        return cacheMode;
    }

    public long getPlayedCacheSize() {
        return playedCacheSize;
    }

    public long getNotPlayedCacheSize() {
        return notPlayedCacheSize;
    }

    public File getCacheRoot() {
        return cacheRoot;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public int getReadTimeOut() {
        return readTimeOut;
    }

    public int getConnTimeOut() {
        return connTimeOut;
    }

    public boolean supportHttp2() {
        return supportHttp2;
    }

    public int getPingInterval() {
        return pingInterval;
    }

    public int getStreamWindowSize() {
        return streamWindowSize;
    }

    public boolean supportDnsResolveFailedRetry() {
        return supportDnsResolveFailedRetry;
    }

    /**
     * Has no get prefix, like several boolean readers here; callers must use these exact names.
     */
    public String httpdnsAccountId() {
        return httpdnsAccountId;
    }

    public boolean supportProxy() {
        return supportProxy;
    }

    public boolean retryWhenFailed() {
        return retryWhenFailed;
    }

    public boolean isEvaluateNetworkSpeedEnabled() {
        return evaluateNetworkSpeedEnable;
    }

    /**
     * Returns the same object the builder passed in, not a copy.
     */
    public RangeFetchConfig getRangeFetchConfig() {
        return rangeFetchConfig;
    }

    public long getLimitBufferSize() {
        return limitBufferSize;
    }
}
