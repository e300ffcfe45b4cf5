/*
 * Closeable byte channel contract: read delegates to readProgress with no callback, and readRange
 * returns -1 unless an implementation overrides it.
 */
package com.vivo.popcorn.io.stream;

import java.io.Closeable;

public interface ByteChannel extends Closeable {
    default int read(byte[] dest) {
        return readProgress(dest, null);
    }
    int         readProgress(byte[] dest, ProgressCallback callback);
    int         write(byte[] src, int offset, int length);
    @Override
    void        close();
    boolean     closed();
    ByteChannel copy();
    default int readRange(byte[] dest, int offset, int length, ProgressCallback callback) {
        return -1;
    }
}
