/*
 * Streams cached bytes for a request to the client as a raw HTTP response, from the requested
 * start offset to the end of the cached file. writeResponse finds the cache session by app id and
 * cache key, opens a reader, sends the status line and headers just before the first chunk, and
 * then copies the data in 4 KB chunks. close can run on another thread: it sets the cancelled flag
 * under the shared lock and closes the reader, which ends the copy loop.
 */
package com.vivo.popcorn.proxy.direct;

import android.text.TextUtils;

import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.Logger;
import com.vivo.popcorn.cache.BytesReader;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.CacheSession;
import com.vivo.popcorn.proxy.HttpRequest;
import com.vivo.popcorn.proxy.RequestParams;
import com.vivo.popcorn.proxy.StreamResponder;

import java.io.IOException;
import java.io.OutputStream;

public class ThirdPartyRequestHandler extends StreamResponder {
    private Object lock = new Object();
    private boolean cancelled = false;
    /**
     * Volatile because close, running on another thread, reads this field to close the reader
     * while a read may be in progress.
     */
    private volatile BytesReader reader = null;

    @Override
    public void writeResponse(HttpRequest request, OutputStream out) throws IOException {
        String key = RequestParams.getCacheKey(request);
        String appId = RequestParams.getAppId(request);

        long startOffset = request.getRangeStart();
        long endOffset = -1;
        CacheSession cacheSession = PlayerService.get(appId).proxyCache().innerCache(key);

        // Returns before any reader is opened, writing nothing, if close has already run.
        if (isCancelled()) { return; }

        this.reader = cacheSession.openRange(startOffset, endOffset, 0);

        int readLength;
        long contentLength = -1;
        long responseLength = 0;
        String header = "";
        byte[] buffer = new byte[4096];
        try {
            while (!isCancelled() && (readLength = this.reader.read(buffer)) > 0) {
                // Headers go out only once, just before the first chunk, so a read that yields no
                // bytes sends no response at all.
                if (TextUtils.isEmpty(header)) {
                    contentLength = cacheSession.totalSize() - startOffset;
                    // The body runs to the file end whatever range end was asked for.
                    long totalLength = cacheSession.totalSize() - 1;
                    String mime = cacheSession.getContentType();
                    header = ("HTTP/1.1") +
                            (startOffset > 0 ? " 206 PARTIAL CONTENT\n" : " 200 OK\n") +
                            "Accept-Ranges: bytes\n" +
                            (contentLength > 0 ? Utils.format("Content-Length: %d\n", contentLength) : "") +
                            (!TextUtils.isEmpty(mime) ? Utils.format("Content-Type: %s\n", mime) : "") +
                            (cacheSession.totalSize() > 0 ? Utils.format("Content-Range: bytes %s-%s/%s\n", startOffset, totalLength, cacheSession.totalSize()) : "") +
                            "\n";
                    Logger.debug("DiskBytes", "header " + header);
                    out.write(header.getBytes("UTF-8"));
                }
                out.write(buffer, 0, readLength);
                responseLength += readLength;
            }
            out.flush();
        } finally {
            // Runs on success and on error alike, logging the byte count and closing the reader; a
            // short body is not reported as an error here.
            Logger.warn("ThirdPartyProxyCache", " cache finished sum = " + responseLength);
            Utils.closeQuietly(this.reader);
        }
    }

    @Override
    public void close() {
        synchronized (this.lock) {
            this.cancelled = true;
            Utils.closeQuietly(this.reader);
        }
    }

    public boolean isCancelled() {
        synchronized (this.lock) {
            return this.cancelled;
        }
    }
}
