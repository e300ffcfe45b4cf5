/*
 * Reads a cached resource from a cursor in three ways: from the active fetcher's ring buffer when
 * the cursor is inside that fetcher's segment, then from the on-disk cache file, and otherwise by
 * starting a new fetcher at the blank segment found at the cursor. The reader and its fetcher
 * share one ByteChannel. Whenever a fetcher is stopped and replaced, the old buffer is closed and
 * swapped for buffer.copy() before the new fetcher is initialised with it. setSegment must run
 * before read, because it sets the starting cursor. read re-checks the lock-guarded closed flag
 * before it starts any new download.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;

import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.Logger;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.io.stream.ByteChannel;
import com.vivo.popcorn.io.stream.ProgressCallback;
import com.vivo.popcorn.io.stream.RingBuffer;
import com.vivo.popcorn.proxy.RequestParams;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class MixedBytesReader implements BytesReader, ProgressCallback {

    private Segment segment;
    /**
     * 当前游标
     */
    private long cursor;
    /**
     * 当前对象是否已经被关闭了
     */
    private boolean closedFlag;
    private BytesFetcher fetcher;
    private Files files;
    private RandomAccessFile cacheFile;
    private Map<String, Object> extras = new HashMap<>();
    // 字节读写channel
    private ByteChannel buffer;

    private Object lock = new Object();

    public MixedBytesReader(Files files) {
        this.files = files;
        // 创建读取通道
        boolean  isUsePcdn = PCdnSdkManager.getInstance().isUsePCdn(files.appId());
        // The buffer size is fixed at 512000; the second argument depends only on whether PCDN is
        // enabled for this app id.
        this.buffer = new RingBuffer(512000, isUsePcdn ? 2 : 0);
        // Building a reader marks the cache file as accessed in the proxy cache cleaner.
        PlayerService.get(files.appId()).proxyCache().cleaner().onFileAccessed(new File(files.path()), true);
    }


    /**
     * Only the first segment is kept; later calls are ignored, so the cursor is never moved back
     * to a new start.
     */
    @Override
    public void setSegment(Segment segment) {
        if(this.segment != null){
            return;
        }
        this.segment = segment;
        this.cursor = segment.start;
    }

    @Override
    public Segment getSegment() {
        return segment;
    }

    /**
     * Empty keys are ignored and a null value removes the key. The extras are handed to every new
     * fetcher, and the range-request flag is read from them to pick fetcher type 1 (range) or 0.
     */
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
     * Restarts downloading at the cursor. This happens only if files reports a blank segment
     * there; otherwise the current fetcher keeps running untouched. Any running fetcher is stopped
     * and its buffer is swapped before the new fetcher starts.
     */
    @Override
    public void reset() {
        // 检查可用的某个分片
        final Segment part = this.files.blank(cursor);
        if (null != part) {
            final BytesFetcher fetcher = this.fetcher;
            if (fetcher != null) {
                fetcher.stop();
                this.buffer.close();
                this.buffer = this.buffer.copy();
            }
            // 创建请求分片数据的请求执行体
            this.fetcher = this.files.newFetcher(RequestParams.isUseRangeRequest(extras) ? 1 : 0);
            // 配置开始下载的起点
            this.fetcher.init(part, this.buffer);
            this.fetcher.putExtras(extras);
            this.fetcher.start(); // 开始进行下载任务
        }
    }

    /**
     * The flag is set under the lock so that closed() calls made from read see it. The buffer is
     * closed only when a fetcher exists.
     */
    @Override
    public void close() {
        synchronized (lock) {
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
        synchronized (lock) {
            return this.closedFlag;
        }
    }


    @Override
    public long getPosition() {
        return this.cursor;
    }

    /**
     * Returns the byte count, or -1 when nothing was read. The finally block adds every
     * non-negative result to the cursor, so each return path also moves the cursor by what it
     * returns.
     */
    @Override
    public int read(byte[] b) {
        // 已经被关闭，直接返回
        if (this.closed()) {
            return -1;
        }
        int capacity = b.length;
        boolean fetching = false;
        int read = -1;
        try {
            if (this.files.isCursorOutBounds(this.cursor)) {
                return read;
            }
            final BytesFetcher f = this.fetcher;
            // Fast path: the cursor lies inside the segment the current fetcher is filling, so the
            // shared buffer is read directly.
            if (null != f && f.getSegment().contains(this.cursor)) {
                read = this.buffer.readProgress(b, this);
                if (read > -1) {
                    return read;
                }
                // The buffer read failed inside the fetcher's own segment; this makes the fallback
                // below drop that fetcher instead of starting another one.
                fetching = true;
            }
            // 尝试直接读取磁盘文件
            long maybeAvailable = this.files.available(cursor);
            if (maybeAvailable > 0) {
                try {
                    if (null == cacheFile) {
                        // 尚未打开磁盘文件
                        cacheFile = new RandomAccessFile(this.files.path(), "r");
                    }
                    // 定位游标到当前位置
                    cacheFile.seek(this.cursor);
                    // The disk read is clamped to the caller's array length.
                    if (maybeAvailable > capacity) {
                        // 可以读的长度大于缓冲区长度，调整大小
                        maybeAvailable = capacity;
                    }
                    final BytesFetcher fetcher = this.fetcher;
                    if (null != fetcher && !fetcher.isFinished() && !this.buffer.closed()) {
                        // 有请求分片在下载，且尚未被关闭，那么需要判断预期游标位置和预期读取范围会不会
                        // 有冲突，如果会冲突，那么就降低允许读取的长度
                        final long fetcherStart = fetcher.getSegment().start;
                        // Example: cursor 100, 500 bytes available on disk, fetcher starting at
                        // 300 gives a 200-byte read, stopping where the fetcher writes.
                        if (this.cursor < fetcherStart && this.cursor + maybeAvailable > fetcherStart) {
                            // 当前游标位置已经小于fetch的起始下载位置，而预期读取的长度，会进一步导致
                            // 两个对象会发生冲突竞争，于是降低预期读取的长度，消除可能存在的冲突
                            maybeAvailable = fetcherStart - this.cursor;
                            Logger.w("BytesReaderMix", " otherdownload update the files "+this.files.cacheKey());
                        }
                    }
                    read = this.cacheFile.read(b, 0, (int) maybeAvailable);
                } catch (Exception e) {
                    // On any disk error the handle is dropped so that the next read reopens the
                    // file; read stays -1 and control falls through to the fetch logic.
                    Logger.e("BytesReaderMix", e.getMessage(), e);
                    Utils.closeQuietly(this.cacheFile);
                    this.cacheFile = null;
                }
            }
            // 见过的长度，是不是大于0，大于0该值为实际读取的字节长度
            if (read > -1) {
                return read;
            }
            // 没读取成功，清空文件读取实例
            if (this.cacheFile != null) {
                Utils.closeQuietly(this.cacheFile);
                this.cacheFile = null;
            }
            // Reached only when neither the buffer nor the disk produced bytes.
            if (this.files.isCursorOutBounds(this.cursor)) {
                return -1;
            }
            if (closed()) {
                return -1;
            }
            // The returned -1 leaves fetcher null, so the next read call goes on to look up a
            // blank segment and start a new fetcher.
            if (fetching) {
                // 立即停止该请求块
                this.fetcher.stop();
                this.buffer.close();
                this.buffer = this.buffer.copy();
                // 丢弃该引用(本次已读取失败)，以便后续判断可用的请求块
                this.fetcher = null;
                return -1;
            }
            // 寻找可用的请求块
            Segment part = files.blank(cursor);
            if (null == part) {
                return read;
            }
            // The download starts exactly at the cursor rather than at the blank segment's own
            // start.
            part.start = cursor;
            if (null != this.fetcher) {
                // 有就归还缓冲区
                this.fetcher.stop();
                this.buffer.close();
                this.buffer = this.buffer.copy();
            }
            this.fetcher = this.files.newFetcher(RequestParams.isUseRangeRequest(this.extras) ? 1 : 0);
            this.fetcher.init(part, this.buffer);
            this.fetcher.putExtras(this.extras);
            final BytesFetcher fetcher = this.fetcher;
            // A reader closed while the fetcher was being set up discards it without starting it.
            if (closed()) {
                this.fetcher = null;
                return -1;
            }
            fetcher.start();
            // A fetcher that already finished inside start() yields -1 here, since read is still
            // -1.
            if (fetcher.isFinished()) {
                return read;
            }
            // Passing this as the ProgressCallback lets onProgress drive a DiskRangeFetcher while
            // the buffer is read.
            read = this.buffer.readProgress(b, this);
            return read;
        } finally {
            if (read > -1) {
                // 只要读取到数据了，更新游标位置
                this.cursor += read;
            }
        }
    }

    /**
     * Forwards the buffer progress cursor to scheduleFrom when the current fetcher is a
     * DiskRangeFetcher; any other fetcher type is ignored.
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
