/*
 * Wraps one HTTP response as a readable byte source, built from an HttpDataSpec. The open() call
 * must come first: it asks NetUtils2 for a connection, copies status, size, MIME, URL, protocol
 * and headers into the shared SourceInfo, and keeps the body stream only for 2xx replies. The
 * read() calls then pull bytes from that stream, and close() drops the connection and stream and
 * resets the info. Errors in open() never escape; they show up as status -1 in info(), while
 * read() rethrows stream errors unchecked.
 */
package com.vivo.popcorn.io.http;

import androidx.annotation.Keep;

import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.Logger;
import com.vivo.popcorn.io.DataSource;
import com.vivo.popcorn.io.SourceInfo;
import com.vivo.popcorn.io.SourceResponse;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.netutil.NetUtils2;

import java.io.IOException;
import java.io.InputStream;

@Keep
public class HttpDataSource implements DataSource<HttpDataSpec> {
    private final static String TAG = "HttpDataSource";

    /**
     * Both this and inputStream are null until a successful 2xx open and again after close();
     * closed() reports true when either one is null.
     */
    private SourceResponse conn;
    private InputStream inputStream;
    private HttpDataSpec spec;
    /**
     * Created once and reused across opens; close() resets it rather than replacing it, so holders
     * of info() see later values.
     */
    private SourceInfo info = new SourceInfo();

    @Override
    public int read(byte[] buffer) {
        // A null buffer reads nothing and returns 0 instead of throwing.
        return buffer == null ? 0 : read(buffer, 0, buffer.length);
    }

    @Override
    public void open(HttpDataSpec httpDataSpec) {
        spec = httpDataSpec;
        // Reopening releases the previous response first, which also resets info before it is
        // filled again.
        if (conn != null || inputStream != null) {
            close();
        }
        try {
            conn = NetUtils2.openConnection(spec);
            // No connection leaves the source closed with info not updated, so callers must check
            // closed() or the status.
            if (conn == null) {
                return;
            }

            int statusCode = conn.getStatusCode();
            info.setStatusCode(statusCode);
            info.setAvailable(conn.getAvailable());
            info.setMime(conn.getMime());
            info.setUrl(conn.url());
            info.setProtocol(conn.getProtocol());
            info.setResponseHeaders(conn.getResponseHeaders());

            if (statusCode >= 200 && statusCode <= 299) {
                ValuePair rangeHeader = httpDataSpec.header("Range");
                // With no Range header the available count is the whole body and becomes the
                // total; with a Range the total is taken from the connection instead.
                boolean isContentSpecified = info.available() > 0;
                if (isContentSpecified) {
                    if (rangeHeader == null) {
                        info.setTotal(info.available());
                    } else {
                        info.setTotal(conn.getTotal());
                    }
                }
                inputStream = conn.inputStream();
                // A full 200 response starts at byte 0, so discard bytes up to the requested offset
                if (statusCode == 200) {
                    long offset = httpDataSpec.offset();
                    if (offset > 0) {
                        skip(offset);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
            info.setStatusMessage(e);
            info.setStatusCode(-1);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        try {
            if (inputStream == null) {
                throw new IOException("data source hasn't opened!");
            }
            // Returns -1 at end of stream, passed straight through from the underlying stream.
            return inputStream.read(buffer, offset, length);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public HttpDataSpec spec() {
        return spec;
    }

    /**
     * Drains by reading in chunks of at most 4096 bytes. Example: size 10000 reads 4096, 4096,
     * then 1808. A read error or early end of stream stops the loop, and the finally block then
     * throws with the count still left.
     */
    private void skip(long size) throws IOException {
        Logger.debug(TAG, "skip size = " + size);
        long skipped;
        long bytesToSkip = size;
        int skipBufferSize = 4096;
        byte[] dst = new byte[skipBufferSize];
        try {
            while (bytesToSkip > 0) {
                try {
                    int readLength = (int) (bytesToSkip > skipBufferSize ? skipBufferSize : bytesToSkip);
                    skipped = inputStream.read(dst, 0, readLength);
                } catch (IOException e) {
                    Logger.error(TAG, e.getMessage(), e);
                    break;
                }
                if (skipped < 0) {
                    break;
                }
                bytesToSkip -= skipped;
            }
        } finally {
            if (bytesToSkip != 0) {
                throw new IOException("skip error bytesToSkip " + bytesToSkip + " size = " + size);
            }
        }
    }

    @Override
    public void close() {
        if (inputStream != null || conn != null) {
            Utils.closeQuietly(conn, inputStream);
            inputStream = null;
            conn = null;
        }
        info.reset();
    }

    @Override
    public boolean closed() {
        // True after a failed or non-2xx open, since no body stream is kept then.
        return conn == null || inputStream == null;
    }

    public SourceResponse connection() {
        return conn;
    }

    @Override
    public SourceInfo info() {
        return info;
    }

    public InputStream inputStream() {
        return inputStream;
    }

    // Rethrows checked exceptions from methods whose interface signature declares none
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
