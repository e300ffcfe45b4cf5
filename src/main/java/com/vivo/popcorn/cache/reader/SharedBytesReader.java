/*
 * Serves sequential reads of one cached resource segment from three sources in turn: a shared ring
 * buffer that an active fetcher fills, bytes already on disk read through a RandomAccessFile, and
 * finally a new fetcher started on the next blank range. The read position starts at the segment
 * start given to setSegment and advances by every non-negative count read returns. Extras stored
 * through putExtra are copied into each new fetcher. close stops the fetcher and closes the buffer
 * and file, and read reopens the file lazily when it needs it.
 */
package com.vivo.popcorn.cache.reader;

import android.text.TextUtils;

import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.Logger;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.BytesFetcher;
import com.vivo.popcorn.cache.BytesReader;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.io.stream.ByteChannel;
import com.vivo.popcorn.io.stream.RingBuffer;

import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

public class SharedBytesReader implements BytesReader {
    private Files files;
    /**
     * Absolute byte offset of the next read; it is set from segment.start and advanced only in
     * read's finally block.
     */
    private long position;
    private BytesFetcher fetcher;
    private RandomAccessFile file;
    /**
     * Ring buffer the current fetcher writes into; each time a fetcher is replaced, the buffer is
     * closed and replaced by its copy.
     */
    private ByteChannel buffer;
    /**
     * Set on the first fetcher launch, so only that launch takes the path that retries without
     * share_url.
     */
    private boolean started = false;
    private Segment segment;
    private Map<String, Object> attributes = new HashMap<>();

    @Override
    public void setSegment(Segment segment) {
        // Only the first segment is accepted, so a later call cannot reset the position partway
        // through reading.
        if(this.segment != null){
            return;
        }
        this.segment = segment;
        position = segment.start;
    }

    @Override
    public Segment getSegment() {
        return segment;
    }

    @Override
    public void putExtra(String key, Object attribute) {
        if(TextUtils.isEmpty(key)){
            return;
        }
        // A null attribute removes the key, so fetchers created afterwards no longer receive it.
        if(attribute == null){
            this.attributes.remove(key);
        } else {
            this.attributes.put(key, attribute);
        }
    }

    public SharedBytesReader(Files files) {
        this.files = files;
        // The RingBuffer is created with 512 * 1000 = 512,000 as its size argument.
        buffer = new RingBuffer(512 * 1000);
    }

    public Object getAttribute(String key) {
        if(TextUtils.isEmpty(key)){
            return null;
        }
        return attributes.get(key);
    }

    @Override
    public void close() {
        Utils.closeQuietly(file);
        // The buffer is closed only when a fetcher exists; with no fetcher it stays open.
        if (fetcher != null) {
            fetcher.stop();
            buffer.close();
        }
        file = null;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public int read(byte[] buffer) {
        int count = -1;
        try {
            // Returns -1 at the end of the data before touching the buffer or the disk.
            if (files.isCursorOutBounds(position)) { return -1; }
            // Buffered bytes are used only when the fetcher's segment contains the current
            // position.
            if (fetcher != null && fetcher.getSegment().contains(position)) {
                count = this.buffer.read(buffer);
            }
            // A non-negative count from the buffer is returned; -1 falls through to the disk path.
            if (count > -1) { return count; }
            long available = files.available(position);
            if (available > 0) {
                try {
                    if (file == null) {
                        file = new RandomAccessFile(files.path(), "r");
                    }
                    // Seeks on every read, since reads from the buffer move position but not the
                    // file pointer.
                    file.seek(position);
                    // Clamps the request to the length of the caller's array.
                    if (available > buffer.length){
                        available = buffer.length;
                    }
                    // 不读入正在下载的区域
                    if (fetcher != null){
                        if (!fetcher.isFinished()){
                            if (!this.buffer.closed()){
                                long out = fetcher.getSegment().start;
                                if(position < out){
                                    // For example, position 1000, available 4096 and fetcher start
                                    // 3000 give available 2000, so the disk read stops where the
                                    // fetcher is still writing.
                                    if(position + available > out){
                                        available = out - position;
                                        Logger.info("BytesReaderShare"," otherdownload update the files" + files.cacheKey());
                                    }
                                }
                            }
                        }
                    }
                    count = file.read(buffer, 0, (int) available);
                } catch (Exception e) {
                    // On an I/O error the file is dropped, so the next read opens it again.
                    Logger.error("BytesReaderShare", e.getMessage(), e);
                    Utils.closeQuietly(file);
                    file = null;
                }
            }
            if (count > -1) { return count; }
            // Reaching this point means neither the buffer nor the disk gave data; the file is
            // closed before data is fetched.
            if (file != null) {
                Utils.closeQuietly(file);
                file = null;
            }
            if (files.isCursorOutBounds(position)) { return -1; }
            // The blank range's start is moved to the cursor, so the fetch begins exactly at
            // position.
            Segment blank = files.blank(position);
            if (blank != null) {
                blank.start = position;
                // The old fetcher is stopped and its buffer closed; the new fetcher writes into a
                // copy of that buffer.
                if (fetcher != null) {
                    fetcher.stop();
                    this.buffer.close();
                    this.buffer = this.buffer.copy();
                }
                fetcher = files.newFetcher();
                fetcher.putExtras(attributes);
                fetcher.init(blank, this.buffer);
                // Only the very first launch keeps share_url; every later fetcher is created with
                // share_url removed.
                if (!started) {
                    started = true;
                    fetcher.start();
                    count = this.buffer.read(buffer);
                    // 首次拉取无数据时，去掉 share_url 重新拉取
                    if (count < 0) {
                        fetcher.stop();
                        this.buffer.close();
                        this.buffer = this.buffer.copy();
                        fetcher = files.newFetcher();
                        fetcher.putExtras(attributes);
                        fetcher.init(blank, this.buffer);
                        fetcher.putExtra("share_url", null);
                    } else {
                        return count;
                    }
                } else {
                    fetcher.putExtra("share_url", null);
                }
                // keepAliveCtrl is set on the fetcher from this reader's attributes just before it
                // starts.
                fetcher.putExtra("keepAliveCtrl", getAttribute("keepAliveCtrl"));
                fetcher.start();
                count = this.buffer.read(buffer);
            }
        } finally {
            // Every path that returns a count moves the cursor, including the early buffer return;
            // -1 leaves it unchanged.
            if (count > -1) { position += count; }
        }
        return count;
    }

}
