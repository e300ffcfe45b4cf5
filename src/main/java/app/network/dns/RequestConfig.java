/*
 * Mutable bag of settings and state for one network request, exposed as public fields and read and
 * written directly by callers. The constructor sets defaults for the fields listed there; every
 * other field keeps its Java zero value.
 */
package app.network.dns;

public class RequestConfig {
    public String authToken;
    public boolean async;
    public String body;
    public String contentType;
    public boolean debug;
    public int errorCode;
    public boolean finished;
    public boolean followRedirects;
    public boolean forceRetry;
    public boolean gzip;
    public String host;
    public String ip;
    public String key;
    public String location;
    public int maxRetries;
    public int method;
    public ConfigStore.PrefStore networkCallback;
    public int pageSize;
    public String path;
    public int priority;
    public String query;
    public boolean referer;
    public int retryCount;
    public boolean secure;
    public boolean sent;
    public int timeout;
    public String userAgent;
    public boolean useCache;
    public boolean cancelled;
    public String tag;
    public String url;

    /**
     * Fields not set here stay at Java defaults: url, host, path, ip and the other strings are
     * null, and timeout and maxRetries are 0. body and contentType start as "" rather than null.
     */
    public RequestConfig() {
        this.method = 0;
        this.priority = 1;
        this.body = "";
        this.retryCount = 0;
        this.gzip = false;
        this.async = false;
        this.contentType = "";
        this.errorCode = 0;
        this.referer = false;
        this.sent = false;
        this.finished = false;
        this.followRedirects = true;
        this.pageSize = 20;
        this.debug = false;
        this.secure = false;
    }
}
