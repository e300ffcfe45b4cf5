/*
 * Downloads one byte range of a cached resource on a background thread. Each received chunk goes
 * into the cache file at the range's offset and to an optional live channel, and the bytes written
 * are tracked in a separate segment. start() spawns the worker, which takes the seed-based MP4
 * path when the cache files carry a seed URI and a plain HTTP range request otherwise. A gate
 * shared with await() is closed before the worker starts and opened once a connection or seed
 * length is known, and again in the worker's cleanup. Listener callbacks report each stage, while
 * stop() only raises a flag that the loops poll.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;

import com.vivo.mediabase.trace.TraceManager;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.log.Logger;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.base.sync.FetchGate;
import com.vivo.popcorn.config.ServerConfig;
import com.vivo.popcorn.consts.StateDetail;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.KeepAliveSwitch;
import com.vivo.popcorn.io.DataSourceFactory;
import com.vivo.popcorn.io.SourceInfo;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;
import com.vivo.popcorn.io.okhttp.SessionRegistry;
import com.vivo.popcorn.io.stream.ByteChannel;
import com.vivo.popcorn.mp4.ClosableProxyListener;
import com.vivo.popcorn.mp4.DownloadTask2;
import com.vivo.popcorn.mp4.MovieUtils;
import com.vivo.popcorn.proxy.RequestParams;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;
import java.util.HashMap;
import java.util.Map;

public class DiskBytesFetcher implements BytesFetcher {

    private static final String TAG = "BytesFetcherDisk";

    private Segment segment;
    /**
     * The range actually written so far. Its start equals segment.start, and its end begins at
     * start - 1, meaning nothing is written yet. Each write adds its byte count to end, so 4096
     * bytes written from start 100 leave end at 4195.
     */
    private Segment fetched;
    private FetchListener callback;

    /**
     * Optional live consumer of the same bytes. The worker clears and closes it in its cleanup,
     * and once it is closed isActive() reports false, which ends the seed path.
     */
    private ByteChannel sink;

    /**
     * Volatile because stop() sets it on a caller thread while the worker polls it between chunks.
     * It is never reset, so a stopped fetcher cannot be started again.
     */
    private volatile boolean stopped;

    /**
     * Request parameters read by the worker: app id, cache key, headers, share URL, trans params,
     * unique_key and keepAliveCtrl.
     */
    private Map<String, Object> extras = new HashMap<>();
    /**
     * Cache files that supply the request URI, the local path written to and an optional seed URI.
     */
    private Files source;
    private long startTime = -1;
    private FetchThread fetchThread;
    private KeepAliveSwitch keepAliveCtrl;
    /**
     * Gate that lets await() callers block until the worker has connected, learned the seed length
     * or finished.
     */
    private FetchGate gate;

    @Override
    public Map<String, Object> extras() {
        return extras;
    }

    /**
     * Lets inner-class code hand the outer fetcher to listener callbacks.
     */
    private DiskBytesFetcher self() {
        return this;
    }
    private String getAppId(){
        return RequestParams.getAppId(extras);
    }

    /**
     * Returns the synthetic info built from the seed length on the seed path. Otherwise it returns
     * what the worker's HTTP source reports, or null before any worker exists.
     */
    @Override
    public SourceInfo info() {
        return fetchThread != null ? fetchThread.getSourceInfo() : null;
    }

    @Override
    public HttpDataSource getDataSource() {
        return fetchThread != null ? fetchThread.source : null;
    }

    @Override
    public synchronized void start() {
        if (stopped) {
            return;
        }
        // A thread is only recreated when none is alive, so repeated start() calls while fetching
        // don't open a second connection. The gate is reset before the thread starts so
        // await() blocks until the new thread connects or ends.
        if (fetchThread == null || !fetchThread.isAlive()) {
            fetchThread = new FetchThread();
            gate.close();
            fetchThread.start();
        }
    }

    /**
     * Only flags the fetch as stopped and halts keep-alive. The worker notices on its next loop
     * check and sends onStop from its own cleanup.
     */
    @Override
    public synchronized void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        KeepAliveSwitch ka = getKeepAliveCtrl();
        if (ka != null) {
            ka.stop();
        }
    }

    /**
     * Looks up the keepAliveCtrl extra lazily and caches it once found. A missing or wrongly typed
     * value returns null and is looked up again on the next call.
     */
    private KeepAliveSwitch getKeepAliveCtrl() {
        if (keepAliveCtrl == null) {
            Object o = getExtra("keepAliveCtrl");
            if (KeepAliveSwitch.class.isInstance(o)) {
                keepAliveCtrl = (KeepAliveSwitch) o;
            }
        }
        return keepAliveCtrl;
    }

    @Override
    public FetchListener getListener() {
        return callback;
    }

    /**
     * Any failure while waiting on the gate, including interruption, surfaces as an IOException.
     */
    @Override
    public void await() throws IOException {
        try {
            gate.await();
        } catch (Throwable ex) {
            throw new IOException("INTERRUPTED_EXCEPTION", ex);
        }
    }

    @Override
    public boolean isRunning() {
        return fetchThread != null && fetchThread.isAlive();
    }

    /**
     * Counted from when the worker begins streaming body data, and zero before that.
     */
    @Override
    public long getElapsedTime() {
        return startTime > 0 ? (System.currentTimeMillis() - startTime) : 0;
    }

    @Override
    public Segment getFinishedSegment() {
        return fetched;
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    /**
     * Resets fetched to an empty range at the new start; for example, segment 500..999 gives
     * fetched 500..499.
     */
    @Override
    public void init(Segment segment, ByteChannel byteChannel) {
        this.segment = segment;
        this.sink = byteChannel;
        Segment f = new Segment();
        this.fetched = f;
        f.start = segment.start;
        f.end = segment.start - 1;
    }

    @Override
    public Segment getSegment() {
        return segment;
    }

    @Override
    public void setListener(FetchListener callback) {
        this.callback = callback;
    }

    /**
     * A null map is ignored, and keys already present are overwritten.
     */
    @Override
    public void putExtras(Map<String, Object> kvs) {
        if (kvs != null) {
            extras.putAll(kvs);
        }
    }

    /**
     * An empty key is ignored, and a null value removes the key instead of storing null.
     */
    @Override
    public void putExtra(String key, Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            extras.remove(key);
        } else {
            extras.put(key, value);
        }
    }

    public Object getExtra(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return extras.get(key);
    }

    /**
     * Begins with an empty range at offset 0 and no sink until init supplies the real range and
     * channel.
     */
    public DiskBytesFetcher(Files source) {
        this.source = source;
        init(new Segment(0, -1), null);
        gate = new FetchGate();
    }

    /**
     * Worker that runs one fetch attempt. start() builds a new one only after the previous worker
     * has died, so the HTTP source and file handle belong to a single attempt.
     */
    private class FetchThread extends Thread {

        private HttpDataSpec spec;
        private HttpDataSource source;
        private RandomAccessFile file;
        private StateDetail state;
        private volatile SourceInfo sourceInfo;
        /**
         * Set when the seed path runs, so getSourceInfo() switches to the synthetic sourceInfo
         * instead of asking the HTTP source.
         */
        private boolean seeded;

        private SourceInfo getSourceInfo() {
            return seeded ? sourceInfo : (source != null ? source.info() : null);
        }

        /**
         * False once stopped or once a live sink has been closed by its consumer. With no sink,
         * only the stop flag matters.
         */
        private boolean isActive() {
            if (stopped) {
                return false;
            }
            ByteChannel fileSink = sink;
            if (fileSink != null) {
                return !fileSink.closed();
            }
            return true;
        }

        /**
         * Plain HTTP range fetch. It builds the request from extras, opens it, rejects non-2xx
         * statuses and negative lengths, then streams 4 KB chunks into the sink and the cache file
         * until the body ends or a stop is requested.
         */
        private void fetchFromOrigin() throws Exception {
            state = null;
            if (isStopped()) {
                return;
            }
            // Releases any source already held before a new one replaces it.
            if (source != null) {
                source.close();
            }

            // init http source
            source = DataSourceFactory.http();

            // make the spec for http request
            spec = DataSourceFactory.Specs.http(getAppId());

            spec.setExtra(RequestParams.getTransParams(extras));
            spec.setDiskId(RequestParams.getCacheKey(extras));
            // set http headers
            Map<String, String> headers = RequestParams.getHeaders(extras);
            String ua;
            // Looks for the exact header casing first, then lowercase. Without either, it builds
            // the default user agent from the configured real app id.
            if (headers != null && headers.containsKey("User-Agent")) {
                ua = headers.get("User-Agent");
            } else if (headers != null && headers.containsKey("user-agent")) {
                ua = headers.get("user-agent");
            } else {
                ua = ServerConfig.getInstance(getAppId()).getRealAppId();
                ua = PlaySDKConfig.getInstance().getDefaultUserAgent(ua);
            }
            spec.addHeader(new ValuePair("User-Agent", ua));

            // A shared URL from extras takes priority over the cache files' own URI.
            String url = RequestParams.getShareUrl(extras);
            if (TextUtils.isEmpty(url)) {
                url = DiskBytesFetcher.this.source.uri();
            }
            // Resets fetched so progress is counted from the segment start for this request.
            fetched.start = segment.start;
            fetched.end = fetched.start - 1;
            spec.setUrl(url);
            spec.setOffset(segment.start, segment.end);

            if (callback != null) {
                callback.onPrepare(self());
            }
            Object connKey = getExtra("unique_key");
            if (String.class.isInstance(connKey)) {
                TraceManager.getInstance().addPlaybackPathTrace((String)connKey, "d_be");
            }
            // A second stop check just before connecting, so a stop that arrives during
            // preparation avoids opening a connection.
            if (isStopped()) {
                return;
            }

            //now open a new connection
            source.open(spec);
            // The gate opens as soon as open() returns, before the status check, so awaiting
            // callers wake even when the status turns out to be an error.
            gate.open();

            // check http open
            int code = source.info().statusCode();
            if (code >= 200 && code <= 299) {
                // ok
            } else {
                // The status is folded into the error code, so 404 becomes 3404. run() reports
                // this state instead of the generic 1001.
                state = new StateDetail(3000 + code);
                throw new Exception("ConnectError " + code + " " + source.info().statusMessage() + " connkey " + connKey);
            }
            if (callback != null) {
                callback.onConnect(self());
            }

            // check response content length
            final long available = source.info().available();
            // Both the remaining body length and the total resource length must be known; a
            // negative value for either aborts the fetch.
            if (source.info().available() < 0 || source.info().total() < 0) {
                throw new Exception("error available " + source.info().available()
                        + " or error total " + source.info().total() + " connKey " + connKey);
            }

            // init cache file
            if (file == null) {
                File targetFile = new File(DiskBytesFetcher.this.source.path());
                if (!targetFile.exists()) {
                    targetFile.getParentFile().mkdirs();
                    targetFile.createNewFile();
                }
                file = new RandomAccessFile(DiskBytesFetcher.this.source.path(), "rw");
                file.seek(segment.start);
            }

            // read stream and request data from remote
            byte[] buffer = new byte[4096];
            int read;
            boolean notified;
            KeepAliveSwitch keepAlive = getKeepAliveCtrl();
            Logger.info(TAG, "request appId " + getAppId() + " segment " + segment + " fetched " + fetched + " connKey "+ connKey);
            startTime = System.currentTimeMillis();
            final ByteChannel fileSink = sink;
            // A read of zero or less ends the loop. Each chunk is written to the sink before the
            // file and then counted into fetched.end. The keep-alive switch is given the new end,
            // and SessionRegistry learns whether it fired.
            while (!isStopped()) {
                read = source.read(buffer);
                if (read <= 0) { // read done or stream error
                    break;
                }
                if (fileSink != null) {
                    fileSink.write(buffer, 0, read);
                }
                file.write(buffer, 0, read);
                fetched.end += read;
                if (callback != null) {
                    callback.onProgress(self());
                }
                notified = keepAlive != null
                        && keepAlive.doKeepAlive(fetched.end, true);
                if (notified) {
                    Logger.verbose(TAG, "keep alive  connkey " + connKey);
                }
                SessionRegistry.attach(getAppId(), source, notified);
            }

            Logger.debug(TAG, "write end segment " + segment + " fetched " + fetched + " connkey " + connKey);
            if (callback != null) {
                // Success is reported when the loop ended on its own, or when it was stopped but
                // the full announced body was written. For example, if available is 8192 and
                // fetched has length 8192, success is still reported.
                if (!isStopped() || fetched.length() == available) {
                    callback.onSuccess(self());
                }
            }
        }

        /**
         * Seed path. The MP4 writing is handed to MovieUtils, which pushes bytes through the
         * channel defined below. There is no HTTP open here, so the connection info, the gate and
         * the prepare and connect callbacks are driven by onSeedLength. The thread is renamed for
         * the duration and restored in finally.
         */
        private void fetchWithSeed() throws IOException {
            String oldName = Thread.currentThread().getName();
            Thread.currentThread().setName("executeWithSeed");
            try {
                seeded = true;
                state = null;

                // make the spec for http request
                spec = DataSourceFactory.Specs.http(getAppId());

                spec.setExtra(RequestParams.getTransParams(extras));
                spec.setDiskId(RequestParams.getCacheKey(extras));
                // set http headers
                Map<String, String> headers = RequestParams.getHeaders(extras);
                String ua;
                if (headers != null && headers.containsKey("User-Agent")) {
                    ua = headers.get("User-Agent");
                } else {
                    ua = ServerConfig.getInstance(getAppId()).getRealAppId();
                    ua = PlaySDKConfig.getInstance().getDefaultUserAgent(ua);
                }
                spec.addHeader(new ValuePair("User-Agent", ua));

                final String url = DiskBytesFetcher.this.source.uri();

                fetched.start = segment.start;
                fetched.end = fetched.start - 1;

                spec.setUrl(url);
                spec.setOffset(segment.start, segment.end);

                Object connKey = getExtra("unique_key");
                if (String.class.isInstance(connKey)) {
                    TraceManager.getInstance().addPlaybackPathTrace((String)connKey, "d_be");
                }

                // init cache file
                if (file == null) {
                    File targetFile = new File(DiskBytesFetcher.this.source.path());
                    if (!targetFile.exists()) {
                        targetFile.getParentFile().mkdirs();
                        targetFile.createNewFile();
                    }
                    file = new RandomAccessFile(DiskBytesFetcher.this.source.path(), "rw");
                    file.seek(segment.start);
                }

                KeepAliveSwitch keepAlive = getKeepAliveCtrl();

                Logger.info(TAG, "request appId " + getAppId() + " segment " + segment + " fetched " + fetched + " connKey " + connKey + " with seed");
                startTime = System.currentTimeMillis();
                final ByteChannel fileSink = sink;
                WritableByteChannel socketChannel = new WritableByteChannel() {
                    @Override
                    public void close() {
                        if (fileSink != null) {
                            fileSink.close();
                        }
                    }

                    @Override
                    public boolean isOpen() {
                        return isActive();
                    }

                    @Override
                    public int write(ByteBuffer src) throws IOException {
                        if (!isOpen()) {
                            throw new IOException("close buffer");
                        }

                        // Refuses further writes once a bounded segment is full. An end of -1
                        // means open-ended. For segment 0..999, writes are rejected after
                        // fetched.end reaches 999.
                        if (segment.end != -1 && fetched.end >= segment.end) {
                            throw new IOException("reached limit size, segment end:" + segment.end + ", feteched end:" + fetched.end);
                        }

                        // Copies straight from the buffer's backing array, from its position for
                        // its remaining bytes, so the buffer must be array-backed.
                        byte[] buf = src.array();
                        int offset = src.position();
                        int length = src.remaining();

                        if (fileSink != null) {
                            fileSink.write(buf, offset, length);
                        }
                        if (file != null) {
                            file.write(buf, offset, length);
                        }
                        fetched.end += length;
                        if (callback != null) {
                            callback.onProgress(self());
                        }
                        final boolean notified = keepAlive != null
                                && keepAlive.doKeepAlive(fetched.end, true);
                        if (notified) {
                            Logger.verbose(TAG, "vivo_video keep alive url > " + url + " connkey " + connKey);
                        }
                        return length;
                    }
                };
                // isClosed mirrors isActive(), so the writer sees a closed target after stop() or
                // after the live sink closes.
                ClosableProxyListener listener = new ClosableProxyListener() {
                    @Override
                    public boolean isClosed() {
                        return !isActive();
                    }

                    @Override
                    public void onProgress(int currTime) {

                    }

                    @Override
                    public void onSegmentDone(DownloadTask2.FragmentInfo fragmentInfo, DownloadTask2.Response response, int i) {

                    }

                    // Builds a synthetic 206 response. Its total is the seed length and its
                    // available count is the requested segment length, so info() behaves as if an
                    // HTTP range had connected. The gate and the onPrepare and onConnect callbacks
                    // then follow, in the same order the origin path uses.
                    @Override
                    public void onSeedLength(long length) {
                        SourceInfo si = new SourceInfo();
                        si.setTotal(length);
                        si.setUrl(spec.url());
                        si.setMime("video/mp4");
                        si.setAvailable(segment.length());
                        si.setStatusCode(206);
                        sourceInfo = si;
                        gate.open();
                        if (callback != null) {
                            callback.onPrepare(self());
                            callback.onConnect(self());
                        }
                    }

                    @Override
                    public void onError(Exception e, Object info) {
                        Logger.error(TAG, "vivo_video onerror", e);
                    }
                };
                // A start at or below zero writes the whole MP4; any later offset uses the
                // positioned writer.
                if (segment.start <= 0) {
                    MovieUtils.writeMp4(DiskBytesFetcher.this.source, url, socketChannel, listener);
                } else {
                    MovieUtils.writeMp4AtPosition(DiskBytesFetcher.this.source, (int) segment.start, url, socketChannel, listener);
                }
                Logger.debug(TAG, "write end segment " + segment + " fetched " + fetched + " connkey " + connKey);
                // Unlike the origin path, success here depends only on not having been stopped.
                if (callback != null && !isStopped()) {
                    callback.onSuccess(self());
                }

            } finally {
                if (!TextUtils.isEmpty(oldName)) {
                    Thread.currentThread().setName(oldName);
                }
            }
        }

        /**
         * Takes the seed path whenever the cache files expose a non-empty seed URI. An exception
         * is reported as onError only when not stopped, carrying the HTTP status state if one was
         * set, or else code 1001 with the exception.
         */
        @Override
        public void run() {
            try {
                if (isStopped()) {
                    return;
                }
                if (callback != null) {
                    callback.onStart(self());
                }
                if (DiskBytesFetcher.this.source != null && !TextUtils.isEmpty(DiskBytesFetcher.this.source.seedUri())) {
                    fetchWithSeed();
                } else {
                    fetchFromOrigin();
                }
            } catch (Exception ex) {

                Logger.debug(TAG, ex.getMessage(), ex);
                Logger.info(TAG, "exception segment " + segment + " fetched " + fetched);
                // notify observers
                if (callback != null && !isStopped()) {
                    StateDetail s = state != null ? state.clone() : new StateDetail(1001, ex);
                    callback.onError(self(), s);
                }
            } finally {
                // Opening the gate again here ensures await() callers are released even when the
                // worker failed before connecting.
                gate.open();
                // Detaches the sink before closing it, so isActive() no longer consults it, then
                // closes the sink, the HTTP source and the file together.
                ByteChannel sinks = sink;
                sink = null;
                Utils.closeQuietly(sinks, source, file);
                // onStop fires only for a stopped fetch, while onFinish always follows. The cache
                // cleaner is then told about the written file.
                if (isStopped()) {
                    if (callback != null) {
                        callback.onStop(self());
                    }
                }
                if (callback != null) {
                    callback.onFinish(self());
                }
                PlayerService.get(getAppId())
                        .proxyCache()
                        .cleaner()
                        .onFileAdded(new File(DiskBytesFetcher.this.source.path()));
            }
        }
    }

}
