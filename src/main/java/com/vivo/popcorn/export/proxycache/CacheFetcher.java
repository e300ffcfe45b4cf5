/*
 * Prefetches one byte range of a cache session into its files. The setters collect headers,
 * parameters, the range and the cache key. execute then builds a fetcher from the session's Files
 * and either reports an already-cached range at once or starts fetching the first missing part.
 * cancel stops the current fetcher and isFetching reports whether it still runs. execute changes
 * the start and end of the Segment passed to setSegment.
 */
package com.vivo.popcorn.export.proxycache;

import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.BytesFetcher;
import com.vivo.popcorn.cache.FetchListener;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.proxy.RequestParams;

import java.util.Map;

public class CacheFetcher {
    private CacheSession session;
    private BytesFetcher fetcher;
    private Segment segment;
    private Map<String, Object> extraParams;
    private Map<String, String> mapHeaders;
    private Map<String, Object> transParams;
    private long limitBufferSize;

    private String cacheKey;

    public CacheFetcher(CacheSession session){
        this.session = session;
    }

    public CacheFetcher setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    public CacheFetcher setMapHeaders(Map<String, String> mapHeaders) {
        this.mapHeaders = mapHeaders;
        return this;
    }

    public CacheFetcher setTransParams(Map<String, Object> transParams) {
        this.transParams = transParams;
        return this;
    }

    public CacheFetcher setSegment(Segment segment){
        this.segment = segment;
        return this;
    }

    public void execute(){
        // Stops any earlier fetch first, so one CacheFetcher drives at most one fetcher at a time.
        cancel();
        Files files = session.getFiles();
        if (files == null) {
            return;
        }
        files.setSeedUri(RequestParams.getSeelUrl(transParams));
        files.setCacheKey(cacheKey);
        files.setLimitBufferSize(limitBufferSize);
        // Uses mode 1 when the params ask for range requests, otherwise 0.
        fetcher = files.newFetcher(RequestParams.isUseRangeRequest(extraParams) ? 1 : 0);
        fetcher.putExtra("appId", files.appId());
        // cache_key takes the session's key, while the Files above got the key given to
        // setCacheKey.
        fetcher.putExtra("cache_key", session.getCacheKey());
        fetcher.putExtra("map_headers", mapHeaders);
        fetcher.putExtra("trans_params", transParams);
        fetcher.putExtra("is_preload", true);
        fetcher.init(segment, null);
        FetchListener fetchListener = fetcher.getListener();
        Segment blankSegment = fetcher.getSegment();
        // When the whole range is already stored, the fetcher's segment gets the requested end, or
        // the file's last byte if that leaves an invalid size. The listener then gets start,
        // progress, success and finish in a row with no download.
        if ( files.cached(segment) ) {
            blankSegment.end = segment.end;
            if (blankSegment.invalidSize()) {
                blankSegment.end = files.length() - 1;
            }
            if (fetchListener != null) {
                fetchListener.onStart(fetcher);
                fetchListener.onProgress(fetcher);
                fetchListener.onSuccess(fetcher);
                fetchListener.onFinish(fetcher);
            }
            return;
        }
        // Finds the missing part from the requested start; null means there is nothing left to
        // fetch.
        Segment targetSeg = files.blank(segment.start);
        if (targetSeg == null) {
            //in cache
            return;
        }
        long start = targetSeg.start;
        long targetEnd = targetSeg.end;
        long end = segment.end;
        // Clamps the gap to the request. For example, asking for 0..999 with an open gap of
        // 500..-1 fetches 500..999. A request ending at -1 keeps the gap's own end.
        if (end != -1 && (targetEnd > end || targetEnd == -1)) {
            //终点不能超出请求范围
            targetEnd = end;
        }
        // A gap that starts past the requested end lies outside the request, so nothing starts.
        if (targetEnd != -1 && start > targetEnd) {
            //invalid range
            return;
        }
        // The caller's Segment is rewritten to the clamped range before the second init and the
        // start.
        segment.start = start;
        segment.end = targetEnd;
        fetcher.init(segment, null);
        fetcher.start();
    }

    public void cancel(){
        if (fetcher != null) {
            fetcher.stop();
            fetcher = null;
        }
    }

    public CacheFetcher setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public CacheFetcher setLimitBufferSize(long limitBufferSize) {
        this.limitBufferSize = limitBufferSize;
        return this;
    }

    public boolean isFetching(){
        return fetcher != null && fetcher.isRunning();
    }
}
