/*
 * Wraps an input stream and counts the bytes read. When the stream ends before expectedLength
 * bytes have arrived, the end-of-stream read throws IOException instead of returning -1. Reading
 * more than the expected length passes without error.
 */
package com.vivo.base_library.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 带尺寸的输入流
 */
public final class SizedInputStream extends FilterInputStream {

    private final long expectedLength;
    private int readCount;

    public SizedInputStream(InputStream in, long expectedLength) {
        super(in);
        this.expectedLength = expectedLength;
    }

    @Override
    public synchronized int read() throws IOException {
        return checkReadResult(super.read());
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) throws IOException {
        return checkReadResult(super.read(buffer, offset, length));
    }

    /**
     * 检查读取结果，流结束但未读满预期长度时抛出异常
     */
    private int checkReadResult(int read) throws IOException {
        // Example: with 100 expected, reads of 60 then -1 throw, reporting 60 read. Once 100 or
        // more have been read, -1 is returned normally.
        if (read >= 0) {
            readCount += read;
        } else if (expectedLength - readCount > 0) {
            throw new IOException("Failed to read all expected data"
                    + ", expected: " + expectedLength
                    + ", but read: " + readCount);
        }
        return read;
    }

    @Override
    public synchronized int available() throws IOException {
        // Reports the larger of the bytes still expected and what the wrapped stream has ready;
        // for example, 40 still expected and 8 ready gives 40.
        return (int) Math.max(expectedLength - readCount, in.available());
    }
}
