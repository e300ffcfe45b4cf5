/*
 * Wraps a Files cache behind CacheSession and holds at most one prepared reader, currentSource,
 * guarded by lock. replaceSource closes the previous reader and builds a new network or mixed
 * reader, tagged with its segment and request extras. openRange later hands that reader out if its
 * type and start match, its end also matches for a mixed reader, and nothing has been read yet;
 * otherwise it closes the reader and opens a fresh one. Either way currentSource is cleared, so a
 * prepared reader is handed over at most once and the caller then owns it. Most other methods
 * forward to files and fall back to null, 0 or -1 when none is attached.
 */
package com.vivo.popcorn.export.proxycache;

import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.BytesReader;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.cache.MixedBytesReader;
import com.vivo.popcorn.cache.NetBytesReader;
import com.vivo.popcorn.export.PlayerService;

import java.util.Map;

public class ProxyCacheSource implements CacheSession<ProxyCacheSource> {
    Files files;

    CacheFetcher preloader = new CacheFetcher(this);

    String cacheKey;

    String appId;

    boolean useRangeRequest;

    /**
     * Guards every read and write of currentSource. synchronized is reentrant, so prepareSource
     * can call openRange while replaceSource already holds it.
     */
    private Object lock = new Object();

    private BytesReader currentSource;

    @Override
    public ProxyCacheSource setUri(String uri) {
        // Returns null instead of this when no files are attached, so a chained call needs a null
        // check.
        if (files != null) {
            files.setUri(uri);
            return this;
        }
        return null;
    }

    @Override
    public BytesReader openRange(long offset, long bytes, int type) {
        if (files == null) {
            return null;
        }
        switch (type) {
            case 0: // disk only
                return files.openDisk(offset, bytes);

            case 3: // network only, reuse the prepared reader if it starts at the same offset
                synchronized (lock) {
                    try {
                        BytesReader ret = currentSource;
                        if (ret != null) {
                            if (ret instanceof NetBytesReader
                                    && ret.getSegment().start == offset
                                    && ret.getPosition() == ret.getSegment().start) {
                                return ret;
                            }
                            Utils.closeQuietly(currentSource);
                        }
                    } finally {
                        // Clears the slot whether the reader was returned or closed, so the same
                        // reader is never given out twice.
                        currentSource = null;
                    }
                }
                return files.openNet(offset, bytes);

            default: // disk and network, reuse the prepared reader for the same range
                synchronized (lock) {
                    try {
                        BytesReader ret = currentSource;
                        if (ret != null) {
                            if (ret instanceof MixedBytesReader
                                    && ret.getSegment().start == offset
                                    && ret.getSegment().end == bytes
                                    && ret.getPosition() == ret.getSegment().start) {
                                return ret;
                            }
                            Utils.closeQuietly(currentSource);
                        }
                    } finally {
                        currentSource = null;
                    }
                }
                return files.open(offset, bytes);

            // Java selects this case by value even though it follows default, so type 2 never
            // reaches the reuse logic.
            case 2: // shared
                return files.openShare(offset, bytes);
        }
    }

    @Override
    public ProxyCacheSource setSeedUri(String seedUri) {
        if (files != null) {
            files.setSeedUri(seedUri);
            return this;
        }
        return null;
    }

    @Override
    public ProxyCacheSource setUseRangeRequest(boolean useRangeRequest) {
        this.useRangeRequest = useRangeRequest;
        return this;
    }

    @Override
    public Files getFiles() {
        return files;
    }

    private BytesReader prepareSource(long offset, long bytes,
            int type, String uniqueKey, Map<String, Object> transParams, Map<String, String> header) {
        // only network (3) and mixed (1) readers are prepared ahead
        if (type != 3 && type != 1) {
            return null;
        }
        // When called from replaceSource, currentSource is already null here, so openRange skips
        // reuse and opens a fresh reader.
        BytesReader source = openRange(offset, bytes, type);
        if (source == null) {
            return null;
        }
        Segment seg = new Segment();
        seg.start = offset;
        seg.end = bytes;
        source.setSegment(seg);
        // The keep-alive switch is looked up per uniqueKey from the PlayerService instance for
        // appId.
        source.putExtra("keepAliveCtrl",
                PlayerService.get(appId).proxyCache().keepAliveSwitch(uniqueKey));
        source.putExtra("cache_key", cacheKey);
        source.putExtra("unique_key", uniqueKey);
        source.putExtra("trans_params", transParams);
        source.putExtra("appId", appId);
        source.putExtra("use_range_request", useRangeRequest);
        source.putExtra("map_headers", header);
        source.reset();
        return source;
    }

    @Override
    public String getContentType() {
        if (files != null) {
            return files.contentType();
        }
        return null;
    }

    @Override
    public void replaceSource(long offset, long bytes, int type, String uniqueKey, Map<String, Object> transParams, Map<String, String> header) {
        synchronized (lock) {
            if (currentSource != null) {
                Utils.closeQuietly(currentSource);
                currentSource = null;
            }
            // Types other than 1 and 3, or a missing files, leave currentSource null.
            currentSource = prepareSource(offset, bytes, type, uniqueKey, transParams, header);
        }
    }

    ProxyCacheSource() {
    }

    @Override
    public boolean complete() {
        return files != null ? files.complete() : false;
    }

    @Override
    public String getCacheKey() {
        return this.cacheKey;
    }

    @Override
    public BytesReader getCurrentSource() {
        // Only fetching the reference is locked; closeCurrent or replaceSource on another thread
        // can close the returned reader afterwards.
        synchronized (lock) {
            return currentSource;
        }
    }

    @Override
    public void closeCurrent() {
        synchronized (lock) {
            Utils.closeQuietly(currentSource);
            currentSource = null;
        }
    }

    @Override
    public long length() {
        return files != null ? files.available(0) : 0;
    }

    @Override
    public String path() {
        return files != null ? files.path() : null;
    }

    @Override
    public CacheFetcher preload() {
        return preloader;
    }

    @Override
    public long totalSize() {
        // Uses -1 for the size when no files are attached, unlike length, which gives 0 in that
        // case.
        return files != null ? files.totalSize() : -1;
    }
}
