/*
 * Implements the NetConfig accessors on plain fields, storing each network setting in a field
 * whose name differs from the setting. For example, the HTTPS flag lives in showLoading and the
 * timeout lives in timestamp. Most fields are public, so code that writes them directly changes
 * what the matching getters return. The class is abstract, so only a concrete subclass can be
 * instantiated.
 */
package app.network;

import app.config3.NetConfig;

import java.util.Map;

/**
 * Each getter reads back the field its setter writes.
 */
public abstract class SettingsState implements NetConfig {
    public boolean updateAvailable;
    public String url = "";
    public boolean autoPlay;
    public boolean loaded;
    public boolean looping;
    public boolean fullscreen;
    public boolean muted;
    /**
     * Holds the timeout setting, which is 0 until setTimeout writes it.
     */
    public long timestamp = 0;
    public boolean showLoading;
    private boolean cached;
    /**
     * A raw Map held by reference, so later changes to the caller's map show through getHeaders.
     */
    public Map headers;
    private boolean useDalreLorFirst;
    private boolean forceRefresh;
    private boolean disableCache;

    @Override
    public void setHeaders(Map headers) {
        this.headers = headers;
    }

    @Override
    public void setUseHttps(boolean useHttps) {
        // The HTTPS flag is stored in showLoading and read back unchanged by isUseHttps.
        this.showLoading = useHttps;
    }

    @Override
    public boolean isUseHttps() {
        return this.showLoading;
    }

    @Override
    public void setRetryOnFailure(boolean retryOnFailure) {
        this.muted = retryOnFailure;
    }

    @Override
    public Map getHeaders() {
        return this.headers;
    }

    @Override
    public boolean isRetryOnFailure() {
        return this.muted;
    }

    @Override
    public void setCacheEnabled(boolean cacheEnabled) {
        // A true value written into disableCache means caching is enabled, because isCacheEnabled
        // returns the field as is.
        this.disableCache = cacheEnabled;
    }

    @Override
    public void setLogEnabled(boolean logEnabled) {
        // The log flag goes into cached, and no getter in this class reads that field.
        this.cached = logEnabled;
    }

    @Override
    public void setHost(String host) {
        this.url = host;
    }

    @Override
    public long getTimeout() {
        return this.timestamp;
    }

    @Override
    public void setFollowRedirect(boolean followRedirect) {
        // The follow-redirect flag shares the fullscreen field, so isFullscreen and
        // isFollowRedirect always return the same value.
        this.fullscreen = followRedirect;
    }

    @Override
    public void setKeepAlive(boolean keepAlive) {
        this.forceRefresh = keepAlive;
    }

    @Override
    public boolean isKeepAlive() {
        return this.forceRefresh;
    }

    @Override
    public boolean isCacheEnabled() {
        return this.disableCache;
    }

    public boolean isFullscreen() {
        return this.fullscreen;
    }

    @Override
    public void setUseDalreLorFirstFlag(boolean useDalreLorFirstFlag) {
        this.useDalreLorFirst = useDalreLorFirstFlag;
    }

    @Override
    public boolean isUseDalreLorFirst() {
        return this.useDalreLorFirst;
    }

    @Override
    public String getHost() {
        return this.url;
    }

    @Override
    public boolean isFollowRedirect() {
        return this.fullscreen;
    }

    @Override
    public NetConfig copy() {
        // Returns this same object rather than a new one, so changes made through the result also
        // change the original.
        return this;
    }

    @Override
    public void setStrict(boolean strict) {
        this.loaded = strict;
    }

    @Override
    public boolean isStrict() {
        return this.loaded;
    }

    @Override
    public void setTimeout(long timeout) {
        this.timestamp = timeout;
    }

    @Override
    public boolean isDebug() {
        // Reads the public updateAvailable field, which no setter in this class writes.
        return this.updateAvailable;
    }

    @Override
    public boolean isSecure() {
        return this.looping;
    }

    @Override
    public void setSecure(boolean secure) {
        this.looping = secure;
    }


}
