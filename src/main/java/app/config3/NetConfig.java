/*
 * Declares the settable and readable options of a network configuration, covering host, security,
 * HTTPS use, timeout, redirects, caching, retries, keep-alive, debug, logging and headers, plus
 * copy.
 */
package app.config3;

import java.util.Map;

public interface NetConfig extends Cloneable {
    void setHost(String host);

    void setSecure(boolean isSecure);

    void setUseHttps(boolean isUseHttps);

    void setUseDalreLorFirstFlag(boolean useDalreLorFirst);

    void setTimeout(long timeout);

    void setStrict(boolean isStrict);

    void setFollowRedirect(boolean needFollowRedirect);

    void setCacheEnabled(boolean cache);

    void setRetryOnFailure(boolean retry);

    void setKeepAlive(boolean isKeepAlive);

    void setDebug(boolean debug);

    void setHeaders(Map headers);

    void setLogEnabled(boolean log);

    String getHost();

    boolean isSecure();

    boolean isUseHttps();

    /**
     * There are two getters for the DalreLor option, while setUseDalreLorFirstFlag is its only
     * setter.
     */
    boolean isUseDalreLorFirst();

    boolean isUseDalreLorFirstFlag();

    long getTimeout();

    boolean isStrict();

    boolean isFollowRedirect();

    boolean isCacheEnabled();

    boolean isRetryOnFailure();

    boolean isKeepAlive();

    boolean isDebug();

    Map getHeaders();

    NetConfig copy();
}
