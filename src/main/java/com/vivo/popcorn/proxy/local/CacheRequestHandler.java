/*
 * Serves a proxied request for cached media from the app's cache session, streaming from the
 * requested start offset to the end of the file as a raw HTTP response. Before reading, it records
 * the request URL and seed URL on the session, opens a reader chosen by whether a share URL was
 * given, attaches the request's context to that reader as extras, and reports to the cache manager
 * when the session is already complete. The bytes are then copied in 4 KB chunks, after headers
 * that are built once from the session's total size. Unless the request is cancelled, a body that
 * is empty or shorter than announced ends in an EOFException. close stops the stream from another
 * thread.
 */
package com.vivo.popcorn.proxy.local;

import android.text.TextUtils;

import com.vivo.mediacache.VideoProxyCacheManager;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.Logger;
import com.vivo.popcorn.cache.BytesReader;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.CacheSession;
import com.vivo.popcorn.proxy.HttpRequest;
import com.vivo.popcorn.proxy.RequestParams;
import com.vivo.popcorn.proxy.StreamResponder;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class CacheRequestHandler extends StreamResponder {
    private Object lock = new Object();
    private boolean cancelled = false;
    private volatile BytesReader reader = null;

    @Override
    public void writeResponse(HttpRequest request, OutputStream out) throws IOException {
        String key = RequestParams.getCacheKey(request);
        String connKey = RequestParams.getUniqueKey(request);
        String appId = RequestParams.getAppId(request);
        boolean useRangeRequest = RequestParams.isUseRangeRequest(request);
        String traceUrl = RequestParams.getNestedSeelUrl(request);
        // Names the worker thread after the cache key and the requested range, so log lines from
        // parallel requests can be told apart.
        Thread.currentThread().setName("Proxy_processRequest_" + key + "_"
                + request.getRangeStart() + "_" + request.getRangeEnd());
        Logger.info("HttpProxyCache", "processRequest start "
                + request.getRangeStart() + "-" + request.getRangeEnd()
                + " useRange " + useRangeRequest + " appId " + appId
                + " connKey " + connKey + " diskId " + key);

        long totalLength;
        long startOffset = request.getRangeStart();
        // The requested range end is not passed on, so the reader is always opened to the end of
        // the file.
        long endOffset = -1;
        CacheSession cacheSession = PlayerService.get(appId).proxyCache().innerCache(key);
        // Sets the URI only when the session has files that have no URI yet, so the URL from the
        // first request is kept.
        if (cacheSession.getFiles() != null && TextUtils.isEmpty(cacheSession.getFiles().uri())) {
            cacheSession.setUri(request.getUrl());
        }
        cacheSession.setSeedUri(traceUrl);

        String shareUrl = RequestParams.getShareUrl(request);

        if (isCancelled()) { return; }

        // With no share URL the reader is opened with 1; otherwise it is opened with 2 and the
        // share URL is attached as an extra.
        if (TextUtils.isEmpty(shareUrl)) {
            this.reader = cacheSession.openRange(startOffset, endOffset, 1);
        } else {
            this.reader = cacheSession.openRange(startOffset, endOffset, 2);
            this.reader.putExtra("share_url", shareUrl);
        }
        // The request context, including the keep-alive switch for this connection key, is
        // attached to the reader before the first read.
        this.reader.putExtra("keepAliveCtrl", PlayerService.get(appId).proxyCache().keepAliveSwitch(connKey));
        this.reader.putExtra("cache_key", key);
        this.reader.putExtra("unique_key", connKey);
        this.reader.putExtra("trans_params", RequestParams.getTransParams(request));
        this.reader.putExtra("appId", appId);
        this.reader.putExtra("map_headers", request.getHeaders());
        this.reader.putExtra("use_range_request", useRangeRequest);

        // A session that is already complete reports its URL and total size to the cache manager
        // before streaming starts.
        if (cacheSession.complete()) {
            Map<String, Object> map = new HashMap<>();
            map.put("url", request.getUrl());
            map.put("total_length", cacheSession.totalSize());
            VideoProxyCacheManager.get(appId).notifyProxyCacheInfo(8, map);
        }

        int readLength;
        long contentLength = -1;
        long responseLength = 0;
        String header = "";
        byte[] buffer = new byte[4096];
        try {
            while (!isCancelled() && (readLength = this.reader.read(buffer)) > 0) {
                if (TextUtils.isEmpty(header)) {
                    // Example: totalSize 1000, start 200 gives Content-Length 800 and, whatever
                    // the range end, Content-Range 200-999/1000, as the body runs to the file end.
                    contentLength = cacheSession.totalSize() - startOffset;
                    totalLength = cacheSession.totalSize() - 1;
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

            // Nothing read, or fewer bytes sent than announced, unless cancelled
            if (!this.cancelled && (contentLength == -1 || responseLength != contentLength)) {
                // Example: a total size of 1000 and a start of 200 announce 800 bytes, so a stream
                // that ends after 600 bytes throws here, and the finally block still closes the
                // reader.
                throw new EOFException(" the data is incomplete contentLength = " + contentLength + " sum = " + responseLength);
            }
        } finally {
            Logger.info("HttpProxyCache", "processRequest end "
                    + request.getRangeStart() + "-" + request.getRangeEnd()
                    + " appId " + appId + " connKey " + connKey
                    + " diskId " + key);

            Utils.closeQuietly(this.reader);
        }
    }

    @Override
    public void close() {
        // Sets the flag under the lock shared with isCancelled and closes the reader, so the copy
        // loop stops.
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
