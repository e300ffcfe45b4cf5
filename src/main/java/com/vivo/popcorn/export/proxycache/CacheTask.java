/*
 * Describes one cache job for ProxyCacheListener events: its Files, URLs, source, request and
 * cache segments, state, limits, and the measured size and protocol. Setters return this for
 * chaining. Segments and state are stored as clones, so later changes by the caller do not reach
 * the task. Several getters read from the Files and fall back to a fixed value when none is
 * attached, and clone copies everything, deep-copying the segments and state.
 */
package com.vivo.popcorn.export.proxycache;

import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.consts.StateDetail;

import java.util.HashMap;
import java.util.Map;

public class CacheTask {
    /**
     * clone shares this rather than copying it. The cache key, completeness, total size, uri and
     * buffer limit all come from it.
     */
    private Files files;

    private String url;
    private Segment sourceSegment;
    private Segment segment;

    private Segment cacheSegment;

    /**
     * Stays -1 until a length is set.
     */
    private long expectedLength = -1;
    private StateDetail state = new StateDetail(1000);
    private String seed;
    private long bufferLimit;
    private boolean useRangeRequest = false;
    private String cacheName;
    private Map<String, Object> extraParams;
    private String appId;
    /**
     * When the task was made (a clone keeps it), the bytes fetched so far from the segment's start
     * (-1 unknown) and the response's protocol.
     */
    private long startTime = System.currentTimeMillis();
    private long size = -1;
    private String protocol;


    public CacheTask setFiles(Files files){
        this.files = files;
        return this;
    }

    public CacheTask setUrl(String url){
        this.url = url;
        return this;
    }

    public CacheTask setSeed(String seed){
        this.seed = seed;
        return this;
    }

    public CacheTask setCacheName(String cacheName){
        this.cacheName = cacheName;
        return this;
    }

    public CacheTask setAppId(String appId){
        this.appId = appId;
        return this;
    }

    public CacheTask setSourceSegment(Segment segment){
        // A null argument keeps the segment already held instead of clearing it; the other segment
        // setters and setState follow the same rule.
        if(segment != null){
            this.sourceSegment = segment.clone();
        }
        return this;
    }

    public CacheTask setCacheSegment(Segment segment){
        if(segment != null){
            this.cacheSegment = segment.clone();
        }
        return this;
    }

    public String getUrl(){
        return this.url;
    }

    public CacheTask setSegment(Segment segment){
        if(segment != null){
            this.segment = segment.clone();
        }
        return this;
    }

    public CacheTask setExpectedLength(long length){
        this.expectedLength = length;
        return this;
    }

    /**
     * Returns false when no Files is attached.
     */
    public boolean isComplete(){
        return files != null && files.complete();
    }

    public CacheTask setBufferLimit(long bufferLimit){
        this.bufferLimit = bufferLimit;
        return this;
    }

    @Override
    public CacheTask clone(){
        // Files and strings are shared, while segments, state and extraParams get their own
        // copies, so changing a clone's segment leaves this task untouched. startTime is carried
        // over, so getElapsedMs on a clone counts from the original's creation.
        CacheTask cacheTask = new CacheTask();
        cacheTask.files = this.files;
        cacheTask.useRangeRequest = this.useRangeRequest;
        cacheTask.expectedLength = this.expectedLength;
        cacheTask.cacheName = this.cacheName;
        cacheTask.url = this.url;
        cacheTask.appId = this.appId;
        cacheTask.startTime = this.startTime;
        cacheTask.size = this.size;
        cacheTask.protocol = this.protocol;
        if(sourceSegment != null){
            cacheTask.sourceSegment = sourceSegment.clone();
        }

        if(segment != null){
            cacheTask.segment = segment.clone();
        }

        if(cacheSegment != null){
            cacheTask.cacheSegment = cacheSegment.clone();
        }

        if(state != null){
            cacheTask.state = state.clone();
        }
        cacheTask.seed = seed;
        cacheTask.bufferLimit = bufferLimit;
        // An empty extraParams map is not copied, so the clone holds null there rather than an
        // empty map.
        if(extraParams != null && extraParams.size() > 0){
            cacheTask.extraParams = new HashMap<>(this.extraParams);
        }
        return cacheTask;
    }

    public CacheTask setState(StateDetail state){
        if(state != null){
            this.state = state.clone();
        }
        return this;
    }

    public CacheTask setExtraParams(Map<String, Object> extraParams){
        // Stored by reference, unlike the segments; only clone copies it.
        this.extraParams = extraParams;
        return this;
    }

    public CacheTask setUseRangeRequest(boolean flag){
        this.useRangeRequest = flag;
        return  this;
    }

    public String getCacheKey(){
        if(files != null){
            return files.cacheKey();
        }
        // Returns an empty string, not null, when no Files is attached.
        return "";
    }

    public boolean isUseRangeRequest(){
        return this.useRangeRequest;
    }

    public Segment getCacheSegment() {
        return cacheSegment;
    }

    public long getLimitBufferSize(){
        // Without Files this returns a fixed default; the value passed to setBufferLimit is not
        // consulted here.
        return files == null ? 819200L : files.limitBufferSize();
    }


    public String getSeed() {
        return seed;
    }

    public Segment getSegment() {
        return segment;
    }

    public StateDetail getState() {
        return state;
    }

    public long getTotalSize(){
        // -1 means no Files is attached.
        return files == null ? -1 : files.totalSize();
    }

    public Map<String, Object> getExtraParams() {
        return extraParams;
    }

    public long getExpectedLength() {
        return expectedLength;
    }

    public String getUri() {
        return files == null ? "" : files.uri();
    }

    public CacheTask setSize(long size) {
        this.size = size;
        return this;
    }

    public CacheTask setProtocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    public String getProtocol() {
        return protocol;
    }

    public long getElapsedMs() {
        return System.currentTimeMillis() - startTime;
    }

    /**
     * The offset the cache has reached: the segment's start plus the bytes fetched, so it passes a
     * range's end once that range is whole.
     */
    public long getProgress() {
        // With segment start 1000 and size 500 this gives 1500. With size still -1 it gives just
        // 1000, and with no segment it counts from 0.
        return (segment == null ? 0 : segment.start) + Math.max(size, 0);
    }
}
