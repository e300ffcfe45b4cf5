/*
 * Reads cached bytes sequentially from the cache file, starting at the segment's start and
 * advancing a position by each count read. Each read asks the cache files how many bytes are ready
 * at the position and clamps the request to that. On first use it opens the file read-only and
 * seeks to the position. When the position is out of bounds or nothing is ready yet, a read
 * returns -1 and leaves the position unchanged.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;

import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.Logger;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.consts.CacheException;

import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import lombok.SneakyThrows;

public class DiskBytesReader implements BytesReader {

    private static final String TAG = "BytesReaderDisk";
    private Segment segment;
    private Files source;
    private RandomAccessFile file;
    private long position;

    private Map<String, Object> extras = new HashMap<>();

    @Override
    public Segment getSegment() {
        return segment;
    }

    /**
     * The first segment wins, and later calls are ignored, so the starting position is set only
     * once.
     */
    @Override
    public void setSegment(Segment segment) {
        if (this.segment != null) {
            return;
        }
        this.segment = segment;
        this.position = segment.start;
    }

    @Override
    public void putExtra(String key, Object val) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (val == null) {
            extras.remove(key);
        } else {
            extras.put(key, val);
        }
    }

    public DiskBytesReader(Files source) {
        this.source = source;
    }

    /**
     * Clamps the read to the bytes ready; with 1000 ready and length 4096, at most 1000 are read.
     * On a file error the handle is closed and cleared, so the next read reopens it at the current
     * position. The error is rethrown as CacheException 1001 through SneakyThrows.
     */
    @SneakyThrows
    @Override
    public int read(byte[] bytes, int offset, int length) {
        int n = -1;
        if (source.isCursorOutBounds(position)) {
            return n;
        }
        long available = source.available(position);

        try {
            if (available > 0) {
                if (file == null) {
                    file = new RandomAccessFile(source.path(), "r");
                    file.seek(position);
                }
                if (available < length) {
                    length = (int) available;
                }
                n = file.read(bytes, offset, length);
            }
        } catch (Exception ex) {
            Logger.debug(TAG, ex.getMessage(), ex);
            Utils.closeQuietly(file);
            file = null;
            throw new CacheException(1001, "READ_FILE_Exception", ex);
        }

        if (n > -1) {
            if (n > -1) {
                position += n;
            }
        }
        return n;
    }

    /**
     * Clamps the read to both the bytes ready and the array length. On a file error the handle is
     * dropped and -1 is returned instead of throwing.
     */
    @Override
    public int read(byte[] bytes) {
        int n = -1;
        if (source.isCursorOutBounds(position)) {
            return n;
        }
        long available = source.available(position);

        try {
            if (available > 0) {
                if (file == null) {
                    file = new RandomAccessFile(source.path(), "r");
                    file.seek(position);
                }
                long l = bytes.length;
                if (available > l) {
                    available = l;
                }
                n = file.read(bytes, 0, (int) available);
            }
        } catch (Exception ex) {
            Logger.debug(TAG, ex.getMessage(), ex);
            Utils.closeQuietly(file);
            file = null;
        }

        if (n > -1) {
            if (n > -1) {
                position += n;
            }
        }
        return n;
    }

    /**
     * Only releases the file handle. A later read reopens it at the kept position.
     */
    @Override
    public void close()  {
        if (file != null) {
            Utils.closeQuietly(file);
            file = null;
        }
    }

    @Override
    public long getPosition() {
        return position;
    }
}
