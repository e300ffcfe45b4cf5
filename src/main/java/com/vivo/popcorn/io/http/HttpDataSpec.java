/*
 * Mutable, chainable description of one HTTP request: URL, method, headers, query params, body,
 * timeouts, redirect and certificate flags, a byte range, and free-form extras. Headers and params
 * are stored under their lowercased names, so lookups and deletes ignore case and a later entry
 * with the same name replaces an earlier one. Setting the offset also writes a Range header
 * through the same ByteRange object, and offset() is what HttpDataSource uses to discard leading
 * bytes when a server answers 200 instead of 206. Timeouts of zero or less mean defaults.
 */
package com.vivo.popcorn.io.http;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.popcorn.io.DataSpec;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.http.HttpRange.ByteRange;

import java.util.HashMap;
import java.util.Map;

@Keep
public class HttpDataSpec implements DataSpec {
    /**
     * Each constant's toString() returns the same text as its name.
     */
    public enum HttpMethod {
        GET {
            @Override
            public String toString() {
                return "GET";
            }
        },
        POST {
            @Override
            public String toString() {
                return "POST";
            }
        }
    }

    private static final int DEFAULT_CONN_TIMEOUT = 60 * 1000;
    private static final int DEFAULT_READ_TIMEOUT = 30 * 1000;

    private String url;
    /**
     * Keyed by lowercased name; each value keeps the ValuePair as given, so its own name keeps the
     * caller's case.
     */
    private Map<String, ValuePair> headers;
    private Map<String, ValuePair> params;
    /**
     * Replaced wholesale by setExtra, which accepts null; extra() then returns null.
     */
    private Map<String, Object> extra;
    private HttpMethod method;
    private boolean ignoreRedirect;
    private int readTimeout;
    private int connTimeout;
    private boolean trustAllCert;
    private ByteRange range;
    private byte[] httpBody;
    private String diskId;
    private String appId;

    public HttpDataSpec(String appId) {
        // A null or empty app id falls back to a fixed default, so every spec maps to some session
        // in SessionRegistry.
        this.appId = TextUtils.isEmpty(appId) ? "com.vivo.popcorn" : appId;
        this.params = new HashMap<>();
        this.headers = new HashMap<>();
        this.method = HttpMethod.GET;
        this.readTimeout = 0;
        this.connTimeout = 0;
        this.extra = new HashMap<>();
    }

    public HttpDataSpec addHeader(ValuePair header) {
        // Pairs with a null or empty name are ignored; an empty value deletes the header of that
        // name instead of storing it.
        if (header != null && !TextUtils.isEmpty(header.name())) {
            String name = header.name().toLowerCase();
            if (TextUtils.isEmpty(header.value())) {
                headers.remove(name);
            } else {
                headers.put(name, header);
            }
        }
        return this;
    }

    public HttpDataSpec addHeaders(Iterable<ValuePair> headers) {
        if (headers == null) {
            return this;
        }
        for (ValuePair header : headers) {
            addHeader(header);
        }
        return this;
    }

    public HttpDataSpec addParam(ValuePair param) {
        if (param != null && !TextUtils.isEmpty(param.name())) {
            String name = param.name().toLowerCase();
            if (TextUtils.isEmpty(param.value())) {
                params.remove(name);
            } else {
                params.put(name, param);
            }
        }
        return this;
    }

    public HttpDataSpec addParams(Iterable<ValuePair> params) {
        if (params == null) {
            return this;
        }
        for (ValuePair param : params) {
            addParam(param);
        }
        return this;
    }

    public String appId() {
        return appId;
    }

    public int connTimeout() {
        // Any stored value of zero or less, including the constructor's 0, yields the default of
        // 60000.
        return connTimeout <= 0 ? DEFAULT_CONN_TIMEOUT : connTimeout;
    }

    public ValuePair delHeader(String name) {
        if (name != null) {
            String key = name.toLowerCase();
            return headers.remove(key);
        }
        return null;
    }

    public HttpDataSpec delHeaders() {
        headers.clear();
        return this;
    }

    public ValuePair delParam(String name) {
        if (name != null) {
            String key = name.toLowerCase();
            return params.remove(key);
        }
        return null;
    }

    public HttpDataSpec delParams() {
        params.clear();
        return this;
    }

    public String diskId() {
        return diskId;
    }

    public Map<String, Object> extra() {
        return extra;
    }

    /**
     * Case-insensitive: header("range") and header("Range") find the same entry.
     */
    public ValuePair header(String name) {
        if (name != null) {
            String key = name.toLowerCase();
            return headers.get(key);
        }
        return null;
    }

    /**
     * HashMap.values() is a live view in no set order, so later changes to the spec show through
     * it.
     */
    public Iterable<ValuePair> headers() {
        return headers.values();
    }

    public byte[] httpBody() {
        return httpBody;
    }

    public boolean isIgnoreRedirect() {
        return ignoreRedirect;
    }

    public HttpMethod method() {
        return method;
    }

    public long offset() {
        // Start of the current range, or 0 when no offset was ever set.
        return range == null ? 0 : range.getStart();
    }

    public ValuePair param(String name) {
        if (name != null) {
            String key = name.toLowerCase();
            return params.get(key);
        }
        return null;
    }

    public Iterable<ValuePair> params() {
        return params.values();
    }

    public ByteRange range() {
        return range;
    }

    public int readTimeout() {
        // Stored values of zero or less give the default of 30000.
        return readTimeout <= 0 ? DEFAULT_READ_TIMEOUT : readTimeout;
    }

    public HttpDataSpec setDiskId(String diskId) {
        this.diskId = diskId;
        return this;
    }

    public HttpDataSpec setExtra(Map<String, Object> extra) {
        this.extra = extra;
        return this;
    }

    public HttpDataSpec setHttpBody(byte[] httpBody) {
        this.httpBody = httpBody;
        return this;
    }

    public HttpDataSpec setIgnoreRedirect(boolean ignoreRedirect) {
        this.ignoreRedirect = ignoreRedirect;
        return this;
    }

    public HttpDataSpec setMethod(HttpMethod method) {
        this.method = method;
        return this;
    }

    /**
     * End -1 here leaves the range open-ended, because only -1 is
     * left open.
     */
    public HttpDataSpec setOffset(long offset) {
        return setOffset(offset, -1);
    }

    public HttpDataSpec setOffset(long offset, long end) {
        // The first call creates the range; later calls update that same object in place, so the
        // entry already in the header map changes with it.
        if (range == null) {
            range = HttpRange.create(offset, end);
        } else {
            range.setRange(offset, end);
        }
        // Always stores the header, since a ByteRange value is never empty; this re-adds it if it
        // was removed with delHeader.
        addHeader(range);
        return this;
    }

    public HttpDataSpec setTimeout(int connectTimeout, int readTimeout) {
        this.connTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpDataSpec setTrustAllCert(boolean trustAllCert) {
        this.trustAllCert = trustAllCert;
        return this;
    }

    public HttpDataSpec setUrl(String url) {
        this.url = url;
        return this;
    }

    public boolean trustAllCert() {
        return trustAllCert;
    }

    @Override
    public String url() {
        return url;
    }
}
