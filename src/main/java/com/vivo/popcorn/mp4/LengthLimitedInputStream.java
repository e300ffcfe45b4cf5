/*
 * Caps the number of bytes that can be read or skipped from a wrapped stream at a fixed limit, and
 * reports end of data once bytesRead reaches it. Every read and skip adds to both bytesRead and
 * bytesSinceMark. reset() subtracts bytesSinceMark so that the count rewinds along with the
 * wrapped stream.
 */
package com.vivo.popcorn.mp4;

import java.io.IOException;
import java.io.InputStream;

public class LengthLimitedInputStream extends InputStream {

    protected InputStream input;
    protected long limit;
    protected long bytesRead=0;
    protected long bytesSinceMark = 0;
    /**
     * Stays -1 until mark() is called, so reset() before any mark does nothing, because a
     * bytesSinceMark of 0 is not <= -1.
     */
    protected long markLimit = -1;



    @Override
    public int available() throws IOException {
        int available = input.available();
        long remaining = remaining();
        // Example: 100 bytes available from the wrapped stream with 40 left under the limit gives
        // 40.
        return (int) (available > remaining ? remaining : available);
    }

    @Override
    public void close() throws IOException {
        input.close();
    }

    public long remaining() {
        return limit-bytesRead;
    }

    @Override
    public void mark(int readLimit) {
        if(input.markSupported()) {
            markLimit = readLimit;
            bytesSinceMark = 0;
            input.mark(readLimit);
        }
    }

    @Override
    public boolean markSupported() {
        return input.markSupported();
    }

    @Override
    public void reset() throws IOException {
        // Rewinds only while the bytes read since the mark stay within the mark's read limit;
        // otherwise the call has no effect.
        if(input.markSupported()&&bytesSinceMark<=markLimit) {
            bytesRead -= bytesSinceMark;
            input.reset();
            bytesSinceMark = 0;
        }
    }

    @Override
    public long skip(long n) throws IOException {
        // Returns 0 at the limit, as the InputStream contract expects a count of zero or
        // more.
        if(bytesRead>=limit) return 0;
        long remaining = remaining();
        if(n > remaining) n = remaining;
        long skipped = input.skip(n);
        bytesRead += skipped;
        bytesSinceMark += skipped;
        return skipped;
    }

    public LengthLimitedInputStream(InputStream input, long limit) {
        this.input = input;
        this.limit = limit;
    }

    @Override
    public int read() throws IOException {
        if(bytesRead>=limit) return -1;
        int ret = input.read();
        if(ret == -1) return ret;

        bytesRead++;
        bytesSinceMark++;
        return ret;
    }

    @Override
    public int read(byte[] b) throws IOException {
        return this.read(b, 0, b.length);
    }

    @Override
    public int read(byte[] bytes, int offset, int count) throws IOException {
        if (bytesRead>=limit) return -1;
        // Shrinks the request to what is left under the limit: with 10 remaining, a request for 64
        // bytes reads at most 10.
        int remaining = (int)(count > remaining() ? remaining() : count);

        int ret = input.read(bytes, offset, remaining);
        if (ret == -1) return ret;
        bytesRead+=ret;
        bytesSinceMark+=ret;

        return ret;
    }




}
