/*
 * Evicts ExoPlayer cache data by stream rather than by single span, within a byte limit and a
 * limit of maxStreamCount streams. Spans reported through the cache callbacks are filed under a
 * stream key, while the total byte count and each stream's touch time are kept in step. When a
 * limit is exceeded, evictUntilWithinLimit asks selectSpanToEvict for one span at a time.
 * Selection keeps draining one stream, currentStream, until it empties, then picks the oldest
 * stream by the eviction policy. Each removal goes through cache.removeSpan, whose onSpanRemoved
 * callback updates the bookkeeping.
 */
package com.vivo.playersdk.common.cache;

import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheEvictor;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.vivo.playersdk.common.LogEx;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public final class LruStreamCacheEvictor implements CacheEvictor, Comparator<CacheSpan> {
    private static final String TAG = "LRUSEvictor"; // tag

    /**
     * 每个流的时间戳维护实体。
     */
    private final class StreamTimestamp {
        /**
         * Set to the lastTouchTimestamp of whichever span of the stream was added last.
         */
        public long lastTouchTime;
    }

    private final long maxCacheBytes;   //缓存的大小
    private final HashMap<String, TreeSet<CacheSpan>> streamSpans;     //维护了每个流和其对应的span的关系

    private final HashMap<String, StreamTimestamp> streamTimestamps;   //维护了每个流的时间戳

    /**
     * Raised only when a span is accepted into a stream's set and lowered only when one leaves it,
     * so it matches the spans held in streamSpans.
     */
    private long totalCachedBytes;   //总计缓存的数据的大小： 所有流的所有span长度的总和

    private static int policyDefault = 0;   // 基于流的时间戳。 default策略
    private static int policyFirstStream = 1;     // 基于流的时间戳。 first策略
    private static int policyLruStream = 2;   // 基于span的时间戳。一个流里会有多个span,该策略下，永远选取最老的span来作为键值。
    private static int defaultMaxStreamCount = 100;  // 默认的最大的流的容量： 100
    private int evictionPolicy = policyDefault;
    /**
     * The stream being drained. It is cleared when its last span is removed, so the next selection
     * picks a new stream.
     */
    private String currentStream;
    private int maxStreamCount = defaultMaxStreamCount;    // 每个流都有对应的name，这里用来限制流的个数上限

    // 判断key是否为m3u8
    private boolean isM3u8(String key) {
        if (key == null)
            return false;
        int queryIndex = key.indexOf('?');
        // The query is cut off and the match ignores case, so "v/a.M3U8?t=1" counts.
        String path = queryIndex == -1 ? key : key.substring(0, queryIndex);
        return path.toLowerCase().endsWith(".m3u8");
    }

    // 获取span的流的key
    private String getStreamKey(CacheSpan span) {
        // A key containing this delimiter is grouped under the text before it, so
        // "a.m3u8-exoplayer-m3u8-cache-delimiter-7" files under "a.m3u8". Any other key is its own
        // stream.
        int delimiterIndex = span.key.indexOf("-exoplayer-m3u8-cache-delimiter-");
        if (delimiterIndex == -1) {
            return span.key;
        } else {
            return span.key.substring(0, delimiterIndex);
        }
    }

    // 从流中移除span
    private boolean removeSpanFromStream(CacheSpan span) {
        String streamKey = getStreamKey(span);

        // 获取到流中所有对应的span
        if (!streamSpans.containsKey(streamKey)) {
            LogEx.e(TAG, "remove span error, no stream in the map.");
            return false;
        }

        TreeSet<CacheSpan> spans = streamSpans.get(streamKey);
        // TreeSet.remove finds the span through compare, so an m3u8 span must carry the same
        // lastTouchTimestamp it was added with.
        if (spans.remove(span)) {
            // An emptied stream is dropped from both maps, so it no longer counts toward
            // maxStreamCount or gets chosen for eviction.
            if (spans.size() == 0) {
                streamSpans.remove(streamKey);
                streamTimestamps.remove(streamKey);
                if (streamKey.equals(currentStream)) {
                    currentStream = null;
                }
            }
            return true;
        } else {
            LogEx.e(TAG, "remove span error, span is not in the stream.");
            return false;
        }
    }

    // 增加span到其所属的流中
    private boolean addSpanToStream(CacheSpan span) {
        String streamKey = getStreamKey(span);

        // update the stream timestamp
        StreamTimestamp streamTimestamp = streamTimestamps.get(streamKey);
        if (streamTimestamp != null) {
            streamTimestamp.lastTouchTime = span.lastTouchTimestamp;
        } else {
            streamTimestamp = new StreamTimestamp();
            streamTimestamp.lastTouchTime = span.lastTouchTimestamp;
            streamTimestamps.put(streamKey, streamTimestamp);
        }

        // 排序使用this,需要实现Comparator接口
        TreeSet<CacheSpan> spans = streamSpans.get(streamKey);
        if (spans != null) {
            // add returns false when compare finds an equal span, such as a second non-m3u8 span
            // at the same position; the caller then does not count its bytes.
            return spans.add(span);
        } else {
            spans = new TreeSet<>(this);
            spans.add(span);
            streamSpans.put(streamKey, spans);
            return true;
        }
    }

    // 基于时间戳
    private String findOldestStreamByTimestamp() {
        long oldestTimestamp = Long.MAX_VALUE;
        String oldestStream = null;

        for (Map.Entry<String, StreamTimestamp> entry : streamTimestamps.entrySet()) {
            String streamKey = entry.getKey();
            StreamTimestamp streamTimestamp = entry.getValue();
            if (streamKey != null && streamTimestamp != null) {
                if (streamTimestamp.lastTouchTime < oldestTimestamp) {
                    oldestTimestamp = streamTimestamp.lastTouchTime;
                    oldestStream = streamKey;
                }
            }
        }

        return oldestStream;
    }

    // 基于span: 比较每个流中排序第一的span的时间戳，选取最久远的流
    private String findOldestStreamBySpan() {
        long oldestTimestamp = Long.MAX_VALUE;
        String oldestStream = null;

        for (Map.Entry<String, TreeSet<CacheSpan>> entry : streamSpans.entrySet()) {
            String streamKey = entry.getKey();
            TreeSet<CacheSpan> streamSpans = entry.getValue();

            if (streamKey != null && streamSpans != null && streamSpans.size() != 0) {
                // first() is the lowest element by compare: the least recently touched span in an
                // m3u8 stream, the lowest position in any other.
                CacheSpan cacheSpan = streamSpans.first();
                if (cacheSpan == null) {
                    continue;
                }

                if (cacheSpan.lastTouchTimestamp < oldestTimestamp) {
                    oldestTimestamp = cacheSpan.lastTouchTimestamp;
                    oldestStream = streamKey;
                }
            }
        }

        return oldestStream;
    }

    // 老化策略
    private String chooseEvictionStream() {
        // Policies 0 and 1, and any unknown value, pick by stream timestamp; policy 2 picks by
        // each stream's first span.
        if (evictionPolicy == policyDefault)
            return findOldestStreamByTimestamp();
        if (evictionPolicy == policyFirstStream)
            return findOldestStreamByTimestamp();
        if (evictionPolicy == policyLruStream)
            return findOldestStreamBySpan();

        return findOldestStreamByTimestamp();
    }

    public LruStreamCacheEvictor(long maxCacheBytes) {
        this.maxCacheBytes = maxCacheBytes;
        streamSpans = new HashMap<>();
        streamTimestamps = new HashMap<>();
    }

    @Override
    public void onCacheInitialized() {
        // Do nothing.
    }

    @Override
    public void onStartFile(Cache cache, String key, long position, long length) {
        // Makes room for the file about to be written: eviction runs until the total plus length
        // fits within maxCacheBytes.
        evictUntilWithinLimit(cache, length, null);
    }

    @Override
    public void onSpanAdded(Cache cache, CacheSpan span) {
        if (span == null) {
            LogEx.e(TAG, "onSpanAdded, span is null");
            return;
        }

        if (TextUtils.isEmpty(span.key)) {
            LogEx.e(TAG, "span.key is null or empty");
            return;
        }

        // 添加span到对应的流中
        if (addSpanToStream(span)) {
            totalCachedBytes += span.length;
        }
        evictUntilWithinLimit(cache, 0L, span);
    }

    @Override
    public void onSpanRemoved(Cache cache, CacheSpan span) {
        if (span == null) {
            LogEx.e(TAG, "onSpanRemoved, span is null");
            return;
        }

        if (removeSpanFromStream(span)) {
            totalCachedBytes -= span.length;
        }
    }

    @Override
    public void onSpanTouched(Cache cache, CacheSpan oldSpan, CacheSpan newSpan) {
        // Removing and then adding re-files the span under its new timestamp. This moves it within
        // an m3u8 stream's order and refreshes the stream's touch time.
        onSpanRemoved(cache, oldSpan);
        onSpanAdded(cache, newSpan);
    }

    @Override
    public boolean requiresCacheSpanTouches() {
        // may use the span info for get the oldest stream when triming the cache
        return true;
    }


    private CacheSpan selectSpanToEvict(CacheSpan incomingSpan) {
        // 首次进来时，currentStream为空，直接选取一个stream
        boolean checkIncomingSpan = false;
        // When the incoming span belongs to the stream being drained, the policy is asked again,
        // and currentStream moves if it names another stream.
        if (currentStream != null) {
            // if incomingSpan belongs to currentStream, switch currentStream to the stream chosen by the eviction policy
            if (incomingSpan != null && currentStream.equals(getStreamKey(incomingSpan))) {
                checkIncomingSpan = true;

                String streamKey = chooseEvictionStream();
                if (streamKey != null && !streamKey.equals(currentStream)){
                    currentStream = streamKey;
                }

            }
            TreeSet<CacheSpan> spanTreeSet = streamSpans.get(currentStream);
            if (spanTreeSet != null && spanTreeSet.size() > 0) {
                // 这里按照key从头或者从尾来选取最老的span去删除
                if (incomingSpan != null && currentStream.equals(getStreamKey(incomingSpan))) {
                    return spanTreeSet.first();
                } else {
                    return spanTreeSet.last();
                }
            } else {
                // After a re-choice that finds nothing to evict, null ends the loop instead of
                // choosing again.
                if (checkIncomingSpan) {
                    return null;
                }
            }
        }

        // With no usable current stream, one is picked by policy and drained by the same
        // front/back rule; null means no stream is left.
        String streamKey = chooseEvictionStream();
        currentStream = streamKey;
        if (currentStream == null) {
            return null;
        }
        TreeSet<CacheSpan> spanTreeSet = streamSpans.get(currentStream);
        if (spanTreeSet == null || spanTreeSet.size() == 0) {
            return null;
        }
        if (incomingSpan != null && currentStream.equals(getStreamKey(incomingSpan))) {
            return spanTreeSet.first();
        } else {
            return spanTreeSet.last();
        }
    }

    private void evictUntilWithinLimit(Cache cache, long targetLen, CacheSpan incomingSpan) {
        while (true) {
            // Both limits must hold before the loop stops. For example, with a 100MB maximum and
            // 95MB cached, starting a 10MB file evicts until at most 90MB remain.
            if (totalCachedBytes + targetLen <= maxCacheBytes && streamSpans.size() <= maxStreamCount) {
                break;
            }

            CacheSpan cacheSpan = selectSpanToEvict(incomingSpan);
            if (cacheSpan == null) {
                break;
            }

            // SimpleCache.removeSpan calls back onSpanRemoved, which lowers totalCachedBytes and
            // may drop a stream. That is what moves the loop toward its exit; a null pick above
            // stops it when nothing can be removed.
            cache.removeSpan(cacheSpan);
        }
    }

    @Override
    public int compare(CacheSpan lSpan, CacheSpan rSpan) {
        String lSpanStreamKey = getStreamKey(lSpan);
        String rSpanStreamKey = getStreamKey(rSpan);
        // Each TreeSet holds one stream, so differing keys are not expected here; they are logged
        // and ordered by key text.
        if (!lSpanStreamKey.equals(rSpanStreamKey)) {
            LogEx.e(TAG, "two spans have different key, left key: " + lSpanStreamKey + ", right key: " + rSpanStreamKey);
            return lSpanStreamKey.compareTo(rSpanStreamKey);
        } else {
            // m3u8 spans are ordered by timestamp, other spans by position
            if (isM3u8(lSpanStreamKey)) {
                if ((lSpan.lastTouchTimestamp - rSpan.lastTouchTimestamp) == 0) {
                    // Equal timestamps fall back to CacheSpan's own ordering, so the TreeSet does
                    // not treat distinct spans as duplicates.
                    return lSpan.compareTo(rSpan);
                } else {
                    return (lSpan.lastTouchTimestamp < rSpan.lastTouchTimestamp) ? -1 : 1;
                }
            } else {
                // Spans are ordered by position alone, so two spans at the same position compare
                // equal whatever their lengths.
                long delta = lSpan.position - rSpan.position;
                return delta == 0L ? 0 : (delta < 0L ? -1 : 1);
            }
        }
    }
}
