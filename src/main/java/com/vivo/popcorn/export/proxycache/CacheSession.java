/*
 * Declares what a proxy cache session offers: fluent setters returning the implementing type T,
 * opening and replacing byte-range sources for reading, and access to its cache key, content type,
 * backing Files and current reader. CacheFetcher reads getFiles and getCacheKey from it.
 */
package com.vivo.popcorn.export.proxycache;

import com.vivo.popcorn.cache.BytesReader;
import com.vivo.popcorn.cache.Files;

import java.util.Map;

public interface CacheSession<T extends CacheSession> extends CacheUser {
    public T setUseRangeRequest(boolean flag);
    public T setUri(String uri);
    public T setSeedUri(String seedUri);
    public BytesReader openRange(long start, long end, int mode);
    public void closeCurrent();
    public void replaceSource(long start, long end, int mode, String baseUrl, Map<String, Object> engineParams, Map<String, String> extraHeaders);
    public String getCacheKey();
    public String getContentType();
    public Files getFiles();
    public BytesReader getCurrentSource();
}
