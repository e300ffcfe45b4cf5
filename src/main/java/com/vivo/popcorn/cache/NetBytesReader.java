/*
 * Network-side reader with two steps. seekTo starts a fetcher, or reuses one whose segment begins
 * at the requested offset, waits on it and returns the length that can be served. read(b, pos,
 * length) then drains that fetcher's ring buffer. It never reads the cache file; cacheFile is only
 * closed. read(byte[]) always returns -1, so callers must use the ranged overload. setSegment runs
 * again each time a new fetcher is created, so segment and cursor follow the current fetch.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;

import com.vivo.mediabase.LogEx;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.consts.CacheException;
import com.vivo.popcorn.io.stream.ByteChannel;
import com.vivo.popcorn.io.stream.ProgressCallback;
import com.vivo.popcorn.io.stream.RingBuffer;
import com.vivo.popcorn.proxy.RequestParams;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetBytesReader implements BytesReader, ProgressCallback {

    private Segment segment;//整个分段对象
    private Segment emptySegment;//空白文件对象
    /**
     * 当前游标
     */
    private long cursor;//当前游标
    /**
     * 当前对象是否已经被关闭了
     */
    private boolean closedFlag;//是否已关闭
    private BytesFetcher fetcher;
    private Files files;
    private RandomAccessFile cacheFile;
    private Map<String, Object> extras = new HashMap<>();
    private ByteChannel buffer;//字节读写通道 读写竞态通信
    private Object lock = new Object();

    public NetBytesReader(Files files) {
        this.files = files;
        // 创建读取通道
        boolean  isUsePcdn = PCdnSdkManager.getInstance().isUsePCdn(files.appId());
        // The buffer size is fixed at 512000; the second argument depends only on whether PCDN is
        // enabled for this app id.
        this.buffer = new RingBuffer(512000, isUsePcdn ? 2 : 0);
    }

    /**
     * Unlike MixedBytesReader, each call replaces the segment and moves the cursor to its start.
     */
    @Override
    public void setSegment(Segment segment) {
        this.segment = segment;
        this.cursor = segment.start;
        this.emptySegment = new Segment();
        this.emptySegment.start = segment.start;
        // Example: a start of 1000 gives emptySegment 1000..999.
        this.emptySegment.end = segment.start - 1;
    }

    @Override
    public Segment getSegment() {
        return this.segment;
    }

    @Override
    public void putExtra(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            this.extras.remove(key);
        } else {
            this.extras.put(key, value);
        }
    }

    /**
     * Same restart as MixedBytesReader, except setSegment(part) also moves the cursor to the blank
     * segment's start.
     */
    @Override
    public void reset() {
        // 检查可用的某个分片
        final Segment part = this.files.blank(this.cursor);
        if (null != part) {
            final BytesFetcher fetcher = this.fetcher;
            if (fetcher != null) {
                fetcher.stop();
                this.buffer.close();
                this.buffer = this.buffer.copy();
            }
            setSegment(part);
            this.fetcher = this.files.newFetcher(RequestParams.isUseRangeRequest(extras) ? 1 : 0);
            this.fetcher.init(part, this.buffer);
            this.fetcher.putExtras(this.extras);
            this.fetcher.start();
        }
    }

    @Override
    public void close() {
        synchronized (this.lock) {
            this.closedFlag = true;
            Utils.closeQuietly(this.cacheFile);
            if (this.fetcher != null) {
                this.fetcher.stop();
                this.buffer.close();
            }
            this.cacheFile = null;

        }
    }

    public boolean closed() {
        synchronized (this.lock) {
            return this.closedFlag;
        }
    }

    /**
     * Always -1; only the ranged overload reads data.
     */
    @Override
    public int read(byte[] b) {
        return -1;
    }

    /**
     * Reads only while the current fetcher's segment contains the cursor, advancing the cursor by
     * the bytes returned. It never starts a fetch itself; that is left to seekTo and reset.
     */
    @Override
    public int read(byte[] b, int pos, int length) {
        // 已经被关闭，直接返回
        if (this.closed()) {
            return -1;
        }
        // 检查游标是否越界
        if (this.files.isCursorOutBounds(this.cursor)) {
            return -1;
        }
        int e = -1;
        BytesFetcher bytesFetcher = this.fetcher;
        if (null != bytesFetcher && bytesFetcher.getSegment().contains(this.cursor)) {
            e = this.buffer.readRange(b, pos, length, this);
            if (e > -1) {
                if (e > -1) {
                    this.cursor += e;
                }
                return e;
            }
        }
        if (e > -1) {
            // 只要读取到数据了，更新游标位置
            this.cursor += e;
        }

        return -1;
    }


    /**
     * The current fetcher is reused only if its segment starts at first. Otherwise the blank
     * segment is looked up at the current cursor, not at first. Returns -1 when closed, when there
     * is no fetcher, or when there is no response info, and throws CacheException on a non-2xx
     * status.
     */
    @Override
    public long seekTo(long first, long length) throws IOException {
        LogEx.i("BytesReaderNet", " open start = " + first + " length = " + length);
        if (this.closed()) {
            return -1L;
        }
        boolean downloadRanged = RequestParams.isUseRangeRequest(this.extras);
        BytesFetcher fetcher = this.fetcher;
        if (null == fetcher || fetcher.getSegment().start != first) {
            // 获取第一个空闲碎片索引对象
            Segment part = this.files.blank(this.cursor);
            if (null != part) {
                // The fetch begins at the cursor rather than at the blank segment's own start.
                part.start = this.cursor;
                if (null != this.fetcher) {
                    this.fetcher.stop();
                    this.buffer.close();
                    this.buffer = this.buffer.copy();
                }
                setSegment(part);
                this.fetcher = this.files.newFetcher(downloadRanged ? 1 : 0);
                this.fetcher.init(part, this.buffer);
                this.fetcher.putExtras(this.extras);
                fetcher = this.fetcher;
                // A reader closed during setup discards the fetcher without starting it.
                if (this.closed()) {
                    this.fetcher = null;
                    return -1L;
                }
                fetcher.start();
            }
        }
        // Still null here when there was no fetcher and no blank segment at the cursor.
        if (null == fetcher) {
            return -1L;
        }
        // 等待数据返回
        fetcher.await();
        // 响应信息为空则失败
        if (null == fetcher.info()) {
            return -1L;
        }
        int statusCode = fetcher.info().statusCode();
        if (statusCode < 200 || statusCode > 299) {
            throw new CacheException(statusCode, "", null);
        }
        // Open-ended request: with a total of 5000 and first 1200, this returns 3800; a result of
        // 0 or less becomes -1.
        if (length == -1L) {
            final long remaining = fetcher.info().total() - first;
            return remaining > 0L ? remaining : -1L;
        } else {
            // For range requests the answer is capped by the fetcher's segment length, otherwise
            // by the response's available byte count.
            return downloadRanged ? Math.min(length, fetcher.getSegment().length()) : Math.min(length, fetcher.info().available());
        }
    }

    public Map<String, List<String>> getResponseHeaders() {
        // Returns an empty map until a fetcher with a data source exists.
        if (null == this.fetcher || this.fetcher.getDataSource() == null) {
            return Collections.emptyMap();
        }
        return this.fetcher.getDataSource().info().responseHeaders();
    }

    @Override
    public long getPosition() {
        return this.cursor;
    }

    /**
     * Forwards the buffer progress cursor to scheduleFrom only when the current fetcher is a
     * DiskRangeFetcher.
     */
    @Override
    public void onProgress(final int total, final int cursor) {
        // 如果满足条件，则启动新的请求分片
        final BytesFetcher fetcher = this.fetcher;
        if (null == fetcher || !(fetcher instanceof DiskRangeFetcher)) {
            return;
        }
        // 这时可能没有其他分片请求，那么可以尝试发起一个新的分片请求;
        DiskRangeFetcher other = (DiskRangeFetcher) fetcher;
        other.scheduleFrom(cursor);
    }

}
