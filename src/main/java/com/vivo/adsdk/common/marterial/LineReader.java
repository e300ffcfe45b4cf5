package com.vivo.adsdk.common.marterial;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads newline-terminated lines from an InputStream.
 */
class LineReader implements Closeable {
    private final InputStream stream;

    private final Charset charset;
    private byte[] buffer;
    /** Index of the first unused byte in the buffer. */
    private int bufferPos;
    /** Number of bytes in buffer */
    private int bufferLimit;

    public LineReader(InputStream stream, Charset charset) {
        this(stream, 8192, charset);
    }

    /**
     * Constructs a new {@code LineReader} with the specified capacity and
     * charset.
     *
     * @param in       the {@code InputStream} to read data from.
     * @param capacity the capacity of the buffer.
     * @param charset  the charset used to decode data. Only {@code CharsetConstants.ENCODING} is
     *                 supported.
     * @throws NullPointerException     if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException if {@code capacity} is negative
     *                                  or the specified charset is not supported.
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            // Throwing null raises a NullPointerException, as documented above.
            throw null;
        }
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }

        // Every other charset is rejected here, so the decoding below assumes charset.name() is
        // always accepted.
        if (!(charset.equals(CharsetConstants.ENCODING)))
            throw new IllegalArgumentException("Unsupported encoding");

        this.stream = in;
        this.charset = charset;
        this.buffer = new byte[capacity];
    }

    /**
     * Reads new input data into the buffer. Call only with pos == end or
     * end == -1, depending on the desired outcome if the function throws.
     */
    private void fillBuffer() throws IOException {
        int result = stream.read(buffer, 0, buffer.length);
        if (result == -1) {
            throw new EOFException();
        }
        bufferPos = 0;
        bufferLimit = result;
    }

    public boolean isEndOfStream() {
        return bufferLimit == -1;
    }

    /**
     * Reads the next line. A line ends with {@code "\n"} or {@code
     * "\r\n"}.
     *
     * @return the next line of text without trailing newline character.
     * @throws java.io.EOFException           if the stream ends without providing a newline character.
     * @throws IOException                    if a problem occurs or this reader has been closed.
     */
    public String readLine() throws IOException {
        // Locking on the stream serializes readLine with close, so the buffer cannot become null
        // partway through a read.
        synchronized (stream) {
            // Read more data if we are at the end of the buffered data.
            // Though it's an error to read after an exception, we will let {@code
            // fillBuffer()} throw again if that happens; thus we need to handle
            // end == -1 as well as end == pos
            if (buffer == null) {
                throw new IOException("LineReader is closed");
            }
            // After a failed refill, bufferLimit is -1, so this test also retries the read in that
            // state instead of scanning stale bytes.
            if (bufferPos >= bufferLimit) {
                fillBuffer();
            }
            // Try to find LF in the buffered data and return the line if successful.
            for (int i = bufferPos; i != bufferLimit; i++) {
                if (buffer[i] == '\n') {
                    int lineEnd = (i != bufferPos && buffer[i - 1] == '\r') ? i - 1 : i;
                    // A CR directly before the LF is dropped only when both bytes are in this
                    // buffer. A CR left at the end of an earlier chunk is stripped by the toString
                    // override below.
                    String res = new String(buffer, bufferPos, lineEnd - bufferPos, charset.name());
                    bufferPos = i + 1;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new ByteArrayOutputStream(bufferLimit - bufferPos + 80) {
                @Override
                public String toString() {
                    // Strips one trailing CR, which covers a CRLF split across two fills. For
                    // example, if a chunk ends with "ab\r" and the next fill starts with "\n", the
                    // line is "ab".
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never happen.
                    }
                }
            };

            while (true) {
                out.write(buffer, bufferPos, bufferLimit - bufferPos);
                // Mark unterminated line in case fillBuffer throws EOFException or IOException.
                bufferLimit = -1;
                fillBuffer();

                // Try to find LF in the buffered data and return the line if successful.
                for (int i = bufferPos; i != bufferLimit; i++) {
                    if (buffer[i] == '\n') {
                        if (i != bufferPos) {
                            out.write(buffer, bufferPos, i - bufferPos);
                        }
                        bufferPos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (stream) {
            if (buffer != null) {
                // A null buffer marks the reader as closed. Repeated close calls then do nothing,
                // and readLine throws.
                buffer = null;
                stream.close();
            }
        }
    }
}
