/*
 * Downloads one byte range of a remote file into a local cache file. When an output channel is
 * given, it also streams the same bytes to that channel. start() launches a FetchThread and
 * schedules the first task; the thread takes queued tasks one at a time, splits each into
 * blockSize pieces that run as parallel FetchInvoker threads, waits on a latch for all of them,
 * then reports progress, success or error to the FetchListener. Invokers share the fetcher's
 * range, totalSize, fileUrl and stopped flag, and a per-task counter makes them write their blocks
 * in index order. When the range end or file size is unknown, a single probe block is fetched
 * first and the first connection fills them in. stop() only raises a one-way flag that each loop
 * polls.
 */
package com.vivo.popcorn.cache;

import android.text.TextUtils;

import com.vivo.mediabase.trace.TraceManager;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.xyvodsdk.PCDNService;
import com.vivo.playersdk.xyvodsdk.PCdnSdkManager;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.sync.FetchGate;
import com.vivo.popcorn.base.log.Logger;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.config.ServerConfig;
import com.vivo.popcorn.consts.StateDetail;
import com.vivo.popcorn.export.PlayerService;
import com.vivo.popcorn.export.proxycache.KeepAliveSwitch;
import com.vivo.popcorn.io.DataSourceFactory;
import com.vivo.popcorn.io.SourceInfo;
import com.vivo.popcorn.io.ValuePair;
import com.vivo.popcorn.io.http.HttpDataSource;
import com.vivo.popcorn.io.http.HttpDataSpec;
import com.vivo.popcorn.io.stream.ByteChannel;
import com.vivo.popcorn.proxy.RequestParams;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class DiskRangeFetcher implements BytesFetcher {

    /**
     * Requested byte range, where an end of -1 means the length is not yet known; the first
     * connection may set or shrink it. FetchTask.parent refers to this same object, so those
     * changes are visible to the success check in the fetch thread.
     */
    private Segment range;
    /**
     * Optional channel that receives every downloaded byte besides the disk file; null marks a
     * preload, and the fetch thread clears and closes it when it ends.
     */
    private ByteChannel cacheOutput;
    private FetchThread fetchThread;
    /**
     * Last range handed to the queue; its end is the highest byte scheduled so far, starting one
     * below range.start to mean nothing is scheduled.
     */
    private Segment taskSegment;
    /**
     * Only its end advances, to the end of each task whose bytes were all written.
     */
    private Segment finishedSegment;
    private FetchListener listener;
    private long startTime = -1L;
    /**
     * File length in bytes, -1 while unknown; taken from the Files key and filled in from the
     * first successful response if still -1.
     */
    private long totalSize = -1L;
    private Map<String, Object> extras = new HashMap();
    /**
     * Gate that start() closes and that is opened on the first connection and again when the fetch
     * thread exits; await() waits on it.
     */
    private FetchGate speedCounter;
    private Files file;
    /**
     * Redirect target reported by the first connection; later requests prefer it over the key's
     * own URI.
     */
    private volatile String fileUrl;
    /**
     * Bytes per sub-request and per buffered write, read from the app's range options.
     */
    private int blockSize;
    /**
     * One-way stop flag polled by the fetch thread and every invoker.
     */
    private volatile boolean stopped;
    private KeepAliveSwitch keepAliveCtrl;
    /**
     * Set once a request through the local PCDN proxy gets a non-2xx status; from then on
     * tryPcdnRewrite always declines.
     */
    private volatile boolean pcdnError;

    private DiskRangeFetcher self() {
        return this;
    }

    private String getAppId() {
        return RequestParams.getAppId(this.extras);
    }

    private boolean canUsePcdn() {
        return DownloadCacheCenter.canUsePcdn(this.getAppId());
    }

    /**
     * A fetcher with no output channel only fills the disk cache; this also turns true once the
     * fetch thread has ended, because that thread clears the channel.
     */
    private boolean isPreload() {
        return this.cacheOutput == null;
    }

    /**
     * Looked up lazily from the extras under "keepAliveCtrl" and cached; stays null while the
     * extra is absent or of another type, and is looked up again on the next call.
     */
    private KeepAliveSwitch getKeepAliveCtrl() {
        if (this.keepAliveCtrl == null) {
            Object ctrl = this.getExtra("keepAliveCtrl");
            if (KeepAliveSwitch.class.isInstance(ctrl)) {
                this.keepAliveCtrl = (KeepAliveSwitch) ctrl;
            }
        }
        return this.keepAliveCtrl;
    }

    @Override
    public void await() throws IOException {
        // Any throwable from the gate, interruption included, is rethrown as an IOException.
        try {
            this.speedCounter.await();
        } catch (Throwable t) {
            throw new IOException("INTERRUPTED_EXCEPTION", t);
        }
    }

    @Override
    public boolean isRunning() {
        return this.fetchThread != null && this.fetchThread.isAlive();
    }

    @Override
    public long getElapsedTime() {
        // Reports zero until startTime holds a positive value.
        return this.startTime > 0L ? System.currentTimeMillis() - this.startTime : 0L;
    }

    @Override
    public Segment getFinishedSegment() {
        return this.finishedSegment;
    }

    @Override
    public boolean isStopped() {
        return this.stopped;
    }

    @Override
    public HttpDataSource getDataSource() {
        // Data source of the first invoker that connected, or null before any connection.
        return this.fetchThread != null ? this.fetchThread.source : null;
    }

    @Override
    public FetchListener getListener() {
        return this.listener;
    }

    @Override
    public void init(Segment segment, ByteChannel output) {
        // Both trackers start empty at start - 1: for range 500..999 their ends are 499, so
        // scheduleTask counts 499 - 500 + 1 = 0 bytes scheduled.
        this.range = segment;
        this.cacheOutput = output;
        this.taskSegment = new Segment();
        this.taskSegment.start = segment.start;
        this.taskSegment.end = segment.start - 1L;
        this.finishedSegment = new Segment();
        this.finishedSegment.start = segment.start;
        this.finishedSegment.end = segment.start - 1L;
    }

    @Override
    public Segment getSegment() {
        return this.range;
    }

    @Override
    public void setListener(FetchListener listener) {
        this.listener = listener;
    }

    /**
     * Queues the next task once the bytes already scheduled no longer exceed offset; it is called
     * by start(), scheduleFrom and, for a preload, by the fetch thread after each task.
     */
    private void scheduleTask(long offset) {
        long realOffset;
        long fetchingBytes;
        // With known end and size, tasks follow right after taskSegment: one block for a preload
        // and two otherwise, capped at range.end.
        if (this.range.end != -1L && this.totalSize != -1L) {
            if (this.taskSegment.invalidSize()) {
                Logger.warn("BytesRangeFetcherDisk", "invalid fetching, base:" + this.range + ",seg:" + this.taskSegment + ",this:" + this);
            }

            // Counts bytes scheduled so far from range.start; with PCDN usable the threshold moves
            // 262144 bytes past offset, so more is queued ahead.
            fetchingBytes = this.taskSegment.end - this.range.start + 1L;
            realOffset = offset + (this.canUsePcdn() ? 262144L : 0L);
            if (fetchingBytes > realOffset) {
                return;
            }

            if (this.taskSegment.end == this.range.end) {
                Logger.debug("BytesRangeFetcherDisk", "seg task end, seg:" + this.range + ",this:" + this);
                return;
            }

            // E.g. range 0..9499, blockSize 1000, not preload, taskSegment 0..1999 and offset
            // 2000: 2000 scheduled bytes do not exceed 2000, so 2000..3999 is queued; later a task
            // from 8000 would be capped to 8000..9499.
            fetchingBytes = this.isPreload() ? (long) this.blockSize : (long) this.blockSize * 2L;
            realOffset = this.taskSegment.end + 1L;
            fetchingBytes = Math.min(this.range.end, realOffset + fetchingBytes - 1L);
            this.taskSegment = new Segment(realOffset, fetchingBytes);
            Logger.debug("BytesRangeFetcherDisk", "add seg task end, base:" + this.range + ",seg:" + this.taskSegment + ", is_preload: " + this.isPreload() + ",this:" + this);
            this.fetchThread.enqueue(new FetchTask(this.range, this.taskSegment));
        } else {
            // With unknown end or size, one probe block from range.start (or 0) is queued so the
            // first response reveals the length; repeated calls queue nothing while taskSegment
            // already covers it.
            fetchingBytes = this.range.start > 0L ? this.range.start : 0L;
            Segment seg = new Segment(fetchingBytes, fetchingBytes + (long) this.blockSize - 1L);
            if (seg.end <= this.taskSegment.end) {
                Logger.debug("BytesRangeFetcherDisk", "seg task already exist, base:" + this.range + ",seg:" + this.taskSegment + ", is_preload: " + this.isPreload() + ",this:" + this);
            } else {
                this.taskSegment = seg;
                this.fetchThread.enqueue(new FetchTask(this.range, seg));
                Logger.debug("BytesRangeFetcherDisk", "add seg task for get length end, base:" + this.range + ",seg:" + this.taskSegment + ", is_preload: " + this.isPreload() + ",this:" + this);
            }
        }
    }

    /**
     * Returns url unchanged when it is empty, when PCDN is not requested or has no service for
     * this app, on any retry, or when tryPcdnRewrite declines; otherwise returns the proxy URL
     * built by the PCDN service, so retries always go to the plain URL.
     */
    private String rewriteUrl(HttpDataSpec spec, String url, int retrycount, String cacheKey, Segment segment, boolean isUsePcdn) {
        String newUrl = url;
        if (TextUtils.isEmpty(url)) {
            return newUrl;
        } else {
            PCDNService pcdnService = PCdnSdkManager.getInstance().getPcdnService(this.getAppId());
            if (isUsePcdn && pcdnService != null) {
                if (retrycount > 0) {
                    return newUrl;
                }

                if (this.tryPcdnRewrite(spec, cacheKey, url)) {
                    newUrl = pcdnService.getProxyUrl(url);
                }
            }
            return newUrl;
        }
    }

    private boolean tryPcdnRewrite(HttpDataSpec spec, String cacheKey, String url) {
        // Rewrites only when the cache key is at high water or this is a preload, the key has PCDN
        // resources, and no PCDN error has been seen; each call adds to either the PCDN or the CDN
        // counter, and rewritten requests ignore redirects.
        boolean isPcdnRewrite = (DownloadCacheCenter.isHighWater(cacheKey) || this.isPreload()) && DownloadCacheCenter.hasPcdnResource(cacheKey) && !this.pcdnError;
        if (isPcdnRewrite) {
            DownloadCacheCenter.addPcdnCount();
            spec.setIgnoreRedirect(true);
            Logger.info("BytesRangeFetcherDisk", "URL_REWRITE " + " isPreload:" + this.isPreload() + ",cache key:" + cacheKey + ", url:" + url);
        } else {
            DownloadCacheCenter.addCdnCount();
        }
        return isPcdnRewrite;
    }

    @Override
    public void putExtras(Map<String, Object> extras) {
        if (extras != null) {
            this.extras.putAll(extras);
        }
    }

    /**
     * Empty keys are ignored, and a null value removes the key rather than storing null.
     */
    @Override
    public void putExtra(String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            if (value == null) {
                this.extras.remove(key);
            } else {
                this.extras.put(key, value);
            }
        }
    }

    /**
     * An empty key yields null.
     */
    public Object getExtra(String key) {
        return TextUtils.isEmpty(key) ? null : this.extras.get(key);
    }

    /**
     * Lets a consumer ask for more data from a read position; the fetch thread schedules follow-up
     * tasks on its own only for a preload.
     */
    public void scheduleFrom(int offset) {
        this.scheduleTask((long) offset);
    }

    /**
     * Starts as a preload over the whole file, 0..-1, with the length taken from the key; init can
     * later replace range and channel.
     */
    public DiskRangeFetcher(Files key) {
        this.file = key;
        this.init(new Segment(0L, -1L), null);
        this.totalSize = this.file.totalSize();
        this.speedCounter = new FetchGate();
        this.blockSize = PlayerService.get(key.appId()).settings().getRangeOptions().getBlockSize();
    }

    @Override
    public Map<String, Object> extras() {
        return this.extras;
    }

    @Override
    public SourceInfo info() {
        return this.fetchThread != null && this.fetchThread.source != null ? this.fetchThread.source.info() : null;
    }

    /**
     * Creates and starts a fetch thread only when none is alive, closing the gate first; it then
     * schedules from range.start in either case.
     */
    @Override
    public synchronized void start() {
        if (!this.stopped) {
            if (this.fetchThread == null || !this.fetchThread.isAlive()) {
                this.fetchThread = new FetchThread();
                this.speedCounter.close();
                this.fetchThread.start();
            }

            this.scheduleTask(this.range.start);
        }
    }

    @Override
    public synchronized void stop() {
        if (!this.stopped) {
            this.stopped = true;
            KeepAliveSwitch ctrl = this.getKeepAliveCtrl();
            if (ctrl != null) {
                ctrl.stop();
            }
        }
    }

    /**
     * Consumes FetchTasks one at a time; each task runs as a batch of parallel invokers, and the
     * next task is taken only after the whole batch ends.
     */
    private class FetchThread extends Thread {
        public HttpDataSource source;
        /**
         * Guards onConnected so only the first connection in this thread's life updates length,
         * URL and listener.
         */
        private boolean connected;
        private BlockingQueue<FetchTask> queue = new LinkedBlockingQueue();

        public void enqueue(FetchTask task) {
            if (this.queue != null) {
                this.queue.add(task);
            }
        }

        @Override
        public void run() {
            FetchTask task;
            try {
                if (DiskRangeFetcher.this.isStopped()) {
                    return;
                }

                if (DiskRangeFetcher.this.listener != null) {
                    DiskRangeFetcher.this.listener.onStart(DiskRangeFetcher.this);
                }

                while (!DiskRangeFetcher.this.isStopped()) {
                    // Polling with a timeout lets the loop see the stop flag within two seconds
                    // even while the queue stays empty.
                    task = this.queue.poll(2L, TimeUnit.SECONDS);
                    if (task == null) {
                        continue;
                    }

                    Segment taskSegment = task.seg;
                    long taskSize = taskSegment.length();
                    // The number of sub-requests is the task length divided by blockSize, rounded
                    // up: 2500 bytes with blockSize 1000 give 3.
                    int count = (int) (taskSize % (long) DiskRangeFetcher.this.blockSize == 0L ? taskSize / (long) DiskRangeFetcher.this.blockSize : taskSize / (long) DiskRangeFetcher.this.blockSize + 1L);
                    CountDownLatch latch = new CountDownLatch(count);
                    // Shared by all invokers of this task; its value is the index allowed to write
                    // next, raised by one as each invoker ends.
                    AtomicInteger counter = new AtomicInteger(0);
                    AtomicLong total = new AtomicLong(0L);
                    AtomicReference exception = new AtomicReference((Object) null);

                    // One invoker thread per block, all sharing the callback below.
                    for (int i = 0; i < count; ++i) {
                        (DiskRangeFetcher.this).new FetchInvoker(task, task.subSegment(i, count, DiskRangeFetcher.this.blockSize), i, counter, new FetchCallback() {
                            @Override
                            public void onConnected(FetchInvoker invoker, long available, long total, String url) {
                                // Only the first connection counts. Length fix-ups run under a
                                // lock on range because several invokers can connect at once.
                                if (!FetchThread.this.connected) {
                                    Logger.info("BytesRangeFetcherDisk", "notify file length:" + total + ", this:" + DiskRangeFetcher.this);
                                    // Adjusts only when the end or size is unknown or the range
                                    // runs past the reported total.
                                    if (DiskRangeFetcher.this.range.end == -1L || DiskRangeFetcher.this.totalSize == -1L || total > 0L && DiskRangeFetcher.this.range.end > total) {
                                        synchronized (DiskRangeFetcher.this.range) {
                                            if (total > 0L) {
                                                if (DiskRangeFetcher.this.totalSize == -1L) {
                                                    DiskRangeFetcher.this.totalSize = total;
                                                }

                                                if (DiskRangeFetcher.this.range.end == -1L) {
                                                    DiskRangeFetcher.this.range.end = total - 1L;
                                                }

                                                // Clips an end that runs past the file: range
                                                // 0..9999 with total 5000 becomes 0..4999; when the
                                                // total is not above range.start, nothing is
                                                // clipped.
                                                if (DiskRangeFetcher.this.range.end + 1L > total && total > DiskRangeFetcher.this.range.start) {
                                                    Logger.warn("BytesRangeFetcherDisk", "segment.end + 1 > total, this:" + DiskRangeFetcher.this);
                                                    DiskRangeFetcher.this.range.end = total - 1L;
                                                }
                                            }
                                        }
                                    }

                                    FetchThread.this.source = invoker.source;
                                    // Opening the gate releases await() callers now that a
                                    // connection exists.
                                    DiskRangeFetcher.this.speedCounter.open();
                                    if (!TextUtils.isEmpty(url)) {
                                        DiskRangeFetcher.this.fileUrl = url;
                                    }

                                    if (DiskRangeFetcher.this.listener != null) {
                                        DiskRangeFetcher.this.listener.onConnect(DiskRangeFetcher.this);
                                        DiskRangeFetcher.this.listener.onPrepare(DiskRangeFetcher.this);
                                    }

                                    FetchThread.this.connected = true;
                                }
                            }

                            @Override
                            public void onFinished(FetchInvoker invoker, long written, Throwable error) {
                                // Keeps the last error reported. Each invoker calls this from its
                                // finally block, so failed blocks also release the latch.
                                if (error != null) {
                                    exception.set(error);
                                }

                                total.addAndGet(written);
                                latch.countDown();
                            }
                        }).start();
                    }

                    // Waits for every block of the task; any block error then aborts the whole
                    // fetch through the outer catch.
                    latch.await();
                    Throwable throwable = (Throwable) exception.get();
                    if (throwable != null) {
                        throw new Exception("invoker exception", throwable);
                    }

                    // Progress counts only when all bytes of the task were written, or when the
                    // task runs past the file end and the bytes up to that end arrived: task
                    // 2000..3999 with totalSize 2500 needs 500 bytes.
                    if (DiskRangeFetcher.this.listener != null && (total.get() == task.seg.length() || task.seg.end > 0L && DiskRangeFetcher.this.totalSize > 0L && task.seg.end > DiskRangeFetcher.this.totalSize && total.get() == DiskRangeFetcher.this.totalSize - taskSegment.start)) {
                        DiskRangeFetcher.this.finishedSegment.end = task.seg.end;
                        DiskRangeFetcher.this.listener.onProgress(DiskRangeFetcher.this);
                    }

                    // Reaching the end of the parent range, which onConnected may have just fixed,
                    // finishes the fetch.
                    if (task.seg.end != -1L && task.seg.end >= task.parent.end) {
                        if (DiskRangeFetcher.this.listener != null) {
                            DiskRangeFetcher.this.listener.onSuccess(DiskRangeFetcher.this.self());
                        }
                        break;
                    }

                    // Only a preload schedules its own next task; otherwise the next one comes
                    // from scheduleFrom or start.
                    if (!DiskRangeFetcher.this.isStopped() && DiskRangeFetcher.this.isPreload()) {
                        DiskRangeFetcher.this.scheduleTask(task.seg.end + 1L);
                    }

                    // With an output channel, the keep-alive control learns how far the data
                    // reaches after each task.
                    if (!DiskRangeFetcher.this.isPreload()) {
                        KeepAliveSwitch ctrl = DiskRangeFetcher.this.getKeepAliveCtrl();
                        if (ctrl != null) {
                            long finishedEnd = DiskRangeFetcher.this.finishedSegment.end;
                            ctrl.updatePosition(finishedEnd);
                            ctrl.doKeepAlive(finishedEnd, false);
                        }
                    }
                }
            } catch (Exception e) {
                // Error code 1001 wraps any failure, and it is not reported after stop.
                Logger.debug("BytesRangeFetcherDisk", e.getMessage(), e);
                if (DiskRangeFetcher.this.listener != null && !DiskRangeFetcher.this.isStopped()) {
                    DiskRangeFetcher.this.listener.onError(DiskRangeFetcher.this.self(), new StateDetail(1001, e));
                }
            } finally {
                // Reopens the gate so no waiter stays blocked, and clears the channel field before
                // closing it, which also makes isPreload true from here on.
                DiskRangeFetcher.this.speedCounter.open();
                ByteChannel cache = DiskRangeFetcher.this.cacheOutput;
                DiskRangeFetcher.this.cacheOutput = null;
                Utils.closeQuietly(cache);
                if (DiskRangeFetcher.this.isStopped() && DiskRangeFetcher.this.listener != null) {
                    DiskRangeFetcher.this.listener.onStop(DiskRangeFetcher.this.self());
                }

                if (DiskRangeFetcher.this.listener != null) {
                    DiskRangeFetcher.this.listener.onFinish(DiskRangeFetcher.this.self());
                }

                // The cache cleaner is told of the file whatever the outcome.
                PlayerService.get(DiskRangeFetcher.this.getAppId()).proxyCache().cleaner().onFileAdded(new File(DiskRangeFetcher.this.file.path()));
            }

        }
    }

    /**
     * Invoker-to-thread notifications: onConnected after a 2xx response with non-negative lengths,
     * and onFinished once per invoker with the bytes it wrote and its error, if any.
     */
    public interface FetchCallback {
        void onConnected(FetchInvoker invoker, long available, long total, String url);

        void onFinished(FetchInvoker invoker, long written, Throwable error);
    }

    /**
     * Pairs the parent range with the slice to download.
     */
    private class FetchTask {
        Segment parent;
        Segment seg;

        public FetchTask(Segment parent, Segment sub) {
            this.parent = parent;
            this.seg = sub;
        }

        /**
         * Cuts piece number index out of size pieces of block bytes, and the last piece takes what
         * remains up to seg.end: 2000..3499 with block 1000 and size 2 gives 2000..2999 and
         * 3000..3499. A piece that is invalid or outside seg throws IllegalArgumentException.
         */
        Segment subSegment(int index, int size, int block) {
            long start = this.seg.start + (long) (block * index);
            long end;
            if (index != size - 1) {
                end = start + (long) block - 1L;
            } else {
                end = this.seg.end;
            }

            Segment result = new Segment(start, end);
            if (!result.invalidSize() && result.in(this.seg)) {
                return result;
            } else {
                throw new IllegalArgumentException("invalid seg, invoke seg:" + result + ", seg:" + this.seg);
            }
        }

        @Override
        public String toString() {
            return "FetcherTask{parent=" + this.parent + ", seg=" + this.seg + "}";
        }
    }

    /**
     * Downloads one block on its own thread, retrying up to three times, and writes it into the
     * disk file at the block's original offset.
     */
    private class FetchInvoker extends Thread {
        FetchTask task;
        Segment segment;
        int index;
        private AtomicInteger counter;
        private StateDetail errorDetail;
        FetchCallback callback;
        private HttpDataSpec spec;
        private RandomAccessFile randomFile;
        private HttpDataSource source;

        /**
         * Opens the cache file once per invoker, creating it and its folders if missing, and seeks
         * to the slice start; later calls keep the existing handle, so its position carries over
         * between retries.
         */
        private void openFile(Segment seg) throws IOException {
            if (this.randomFile == null) {
                File tempPath = new File(DiskRangeFetcher.this.file.path());
                if (!tempPath.exists()) {
                    tempPath.getParentFile().mkdirs();
                    tempPath.createNewFile();
                }

                this.randomFile = new RandomAccessFile(DiskRangeFetcher.this.file.path(), "rw");
                this.randomFile.seek(seg.start);
            }

        }

        /**
         * Returns the incremented count, or rethrows e once it would exceed 3: counts go 1, 2, 3
         * and the fourth failure throws, so a block gets at most four attempts.
         */
        private int retryOrThrow(Exception e, int retryCount) throws Exception {
            ++retryCount;
            Logger.error("BytesRangeFetcherDisk", "addOrThrowException, retrycount:" + retryCount + ", this:" + DiskRangeFetcher.this);
            if (retryCount > 3) {
                throw e;
            } else {
                return retryCount;
            }
        }

        FetchInvoker(FetchTask task, Segment segment, int index, AtomicInteger counter, FetchCallback callback) {
            this.task = task;
            this.segment = segment;
            this.index = index;
            this.counter = counter;
            this.callback = callback;
        }

        @Override
        public void run() {
            Thread.currentThread().setName("Proxy_fetcher_invoker_" + RequestParams.getCacheKey(DiskRangeFetcher.this.extras) + "_" + this.segment);
            long t1 = System.currentTimeMillis();
            // Keeps the original slice, because segment.start moves forward on retries while file
            // writes must begin at the original start.
            Segment origin = this.segment.clone();
            String connkey = null;
            long totalWrite = 0L;
            int speed = -1;
            long totalRead = 0L;
            Throwable throwable = null;

            try {
                this.errorDetail = null;
                int retrycount = 0;
                // Holds the partly filled buffer of a later block across a failed read, so a retry
                // appends to it.
                ByteBuffer bb = null;
                // Bytes read in the last attempt; the next attempt requests only what remains.
                long perRead = 0L;

                while (!DiskRangeFetcher.this.isStopped()) {
                    if (this.source != null) {
                        this.source.close();
                    }

                    // skip what the previous attempt already read
                    long start = this.segment.start + perRead;
                    // E.g. slice 3000..3999 that read 600 bytes before failing resumes at 3600;
                    // the start is left as is if it would reach the end.
                    if (start < this.segment.end) {
                        this.segment.start = start;
                    }
                    if (retrycount > 0) {
                        Logger.error("BytesRangeFetcherDisk", "retry count:" + retrycount + ",origin seg:" + origin + ",now seg:" + this.segment + ", this:" + DiskRangeFetcher.this);
                    }

                    boolean usrPcdn = false;
                    this.source = DataSourceFactory.http();
                    this.spec = DataSourceFactory.Specs.http(DiskRangeFetcher.this.getAppId());
                    Map<String, Object> extras = RequestParams.getTransParams(DiskRangeFetcher.this.extras);
                    // PCDN is used only when the request parameters carry use_pcdn.
                    if (extras.containsKey("use_pcdn")) {
                        usrPcdn = (Boolean) extras.get("use_pcdn");
                    } else {
                        Logger.warn("BytesRangeFetcherDisk", "no pcdn key, ispreload:" + DiskRangeFetcher.this.isPreload() + " this:" + DiskRangeFetcher.this);
                    }

                    this.spec.setExtra(extras);
                    this.spec.setDiskId(RequestParams.getCacheKey(DiskRangeFetcher.this.extras));
                    Map<String, String> headers = RequestParams.getHeaders(DiskRangeFetcher.this.extras);
                    // User-Agent comes from the request headers in either spelling, else from the
                    // SDK default for the real app id.
                    String userAgent = headers != null && headers.containsKey("User-Agent") ? headers.get("User-Agent") : (headers != null && headers.containsKey("user-agent") ? headers.get("user-agent") : PlaySDKConfig.getInstance().getDefaultUserAgent(ServerConfig.getInstance(DiskRangeFetcher.this.getAppId()).getRealAppId()));
                    this.spec.addHeader(new ValuePair("User-Agent", userAgent));
                    // A share URL wins. After it comes the redirect URL seen earlier, then the
                    // key's URI, and each of these may be rewritten to PCDN.
                    String uri = RequestParams.getShareUrl(DiskRangeFetcher.this.extras);
                    if (TextUtils.isEmpty(uri)) {
                        uri = DiskRangeFetcher.this.rewriteUrl(this.spec, DiskRangeFetcher.this.fileUrl, retrycount, this.spec.diskId(), this.segment, usrPcdn);
                    }

                    if (TextUtils.isEmpty(uri)) {
                        uri = DiskRangeFetcher.this.rewriteUrl(this.spec, DiskRangeFetcher.this.file.uri(), retrycount, this.spec.diskId(), this.segment, usrPcdn);
                    }

                    this.spec.setUrl(uri).setOffset(this.segment.start, this.segment.end);
                    connkey = DiskRangeFetcher.this.getExtra("unique_key") + "_" + this.toString();
                    if (String.class.isInstance(connkey)) {
                        TraceManager.getInstance().addPlaybackPathTrace(connkey, "d_be");
                    }

                    // The stop flag is checked once more before the network open.
                    if (DiskRangeFetcher.this.isStopped()) {
                        return;
                    }

                    this.source.open(this.spec);
                    boolean isPcdn = PCdnSdkManager.getInstance().isUsePCdn(DiskRangeFetcher.this.getAppId());
                    boolean viaLocalPcdn = isPcdn && uri.contains("127.0.0.1");
                    boolean canRetry = false;

                    int statuscode = this.source.info().statusCode();
                    // For a non-2xx status, records 3000 plus the status as error detail, and
                    // marks PCDN as failed when the request went through the local proxy.
                    if (statuscode < 200 || statuscode > 299) {
                        throwable = null;
                        this.errorDetail = new StateDetail(statuscode + 3000);
                        if (viaLocalPcdn) {
                            Logger.warn("BytesRangeFetcherDisk", "use pcdn error, code:" + statuscode);
                            DiskRangeFetcher.this.pcdnError = true;
                        }

                        Exception exp = new Exception("ConnectError " + statuscode + " " + this.source.info().statusMessage() + " connkey " + connkey);
                        // Only a status of 0 or below, or a 302 from the local proxy, is retried.
                        // The retry asks for the same remaining slice, and rewriteUrl then skips
                        // PCDN because retrycount is above zero.
                        if (statuscode > 0 && (!viaLocalPcdn || statuscode != 302)) {
                            throw exp;
                        }

                        retrycount = this.retryOrThrow(exp, retrycount);
                        perRead = 0L;
                        canRetry = true;
                    } else {
                        this.source.info().available();
                        // A negative available or total length is treated as a failed connection
                        // and is not retried.
                        if (this.source.info().available() < 0L || this.source.info().total() < 0L) {
                            throwable = null;
                            throw new Exception("error available " + this.source.info().available() + " or error total " + this.source.info().total() + " connKey " + connkey);
                        }

                        String redirectUrl = this.source.info().url();
                        // only a redirect to a different URL is reported
                        String reurl = TextUtils.isEmpty(redirectUrl) ? null : (TextUtils.isEmpty(uri) || uri.equals(redirectUrl) ? null : redirectUrl);
                        if (this.callback != null) {
                            this.callback.onConnected(this, this.source.info().available(), this.source.info().total(), reurl);
                        }

                        Logger.debug("BytesRangeFetcherDisk", "request appId " + DiskRangeFetcher.this.getAppId() + " segment " + this.segment + " connKey " + connkey + " diskId:" + this.spec.diskId() + ", this:" + DiskRangeFetcher.this);
                        ByteChannel out = DiskRangeFetcher.this.cacheOutput;
                        // Reads go through a 4096-byte chunk.
                        byte[] mtdk = new byte[4096];
                        if (this.index != 0) {
                            // later blocks are buffered and written once the previous blocks are done
                            ByteBuffer buffer;
                            // A buffer kept from a failed attempt is reused so bytes already read
                            // are not lost; perRead restarts at zero because segment.start has
                            // already moved past them.
                            if (bb != null) {
                                perRead = 0L;
                                buffer = bb;
                                bb = null;
                            } else {
                                // One block fits the buffer, since only the last slice can be
                                // shorter than blockSize and none is longer.
                                buffer = ByteBuffer.wrap(new byte[DiskRangeFetcher.this.blockSize]);
                                perRead = 0L;
                            }

                            while (true) {
                                int readCount = 0;
                                boolean failed = false;
                                if (!DiskRangeFetcher.this.isStopped()) {
                                    try {
                                        readCount = this.source.read(mtdk);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        retrycount = this.retryOrThrow(e, retrycount);
                                        failed = true;
                                    }

                                    // A read of zero or less ends the block, and so does a stop.
                                    if (!failed && readCount > 0) {
                                        buffer.put(mtdk, 0, readCount);
                                        perRead += (long) readCount;
                                        totalRead += (long) readCount;
                                        continue;
                                    }
                                }

                                // After a read failure, the buffer and perRead are kept so the
                                // next pass resumes the request where it broke off.
                                if (failed) {
                                    if (perRead > 0L) {
                                        Logger.warn("BytesRangeFetcherDisk", "has data when error happend, buffer info:" + buffer.toString() + ", totalread:" + totalRead + ",perread:" + perRead);
                                    }
                                    bb = buffer;
                                    canRetry = true;
                                    break;
                                }

                                if (DiskRangeFetcher.this.isStopped()) {
                                    Logger.error("BytesRangeFetcherDisk", "write segment step2 return postion#1 when stoped, " + this.segment + " connkey " + connkey + ", this:" + DiskRangeFetcher.this);
                                    return;
                                }

                                Logger.info("BytesRangeFetcherDisk", "write segment step2 bb remaining: " + buffer.remaining() + " ," + this.segment + " connkey " + connkey + ", this:" + DiskRangeFetcher.this);
                                // Bytes filled equal blockSize minus the room left: 1000 - 500 =
                                // 500 for a last block of 500 bytes.
                                int length = DiskRangeFetcher.this.blockSize - buffer.remaining();
                                long t3 = System.currentTimeMillis();
                                long time2 = t3 - t1;
                                if (time2 != 0L && length != 0) {
                                    // Speed is bytes per millisecond since the invoker started.
                                    speed = (int) ((long) length / time2);
                                }

                                // Waits until every earlier index has finished, so blocks reach
                                // the channel and file in order; the one-second timeout lets a
                                // stop break the wait.
                                synchronized (this.counter) {
                                    while (this.counter.get() != this.index && !DiskRangeFetcher.this.isStopped()) {
                                        Logger.debug("BytesRangeFetcherDisk", "wait to write segment " + this.segment + " connkey " + connkey + ", this:" + DiskRangeFetcher.this);
                                        this.counter.wait(1000L);
                                    }
                                }

                                if (DiskRangeFetcher.this.isStopped()) {
                                    Logger.error("BytesRangeFetcherDisk", "write segment step2 return postion#2 when stoped, " + this.segment + " connkey " + connkey + ", this:" + DiskRangeFetcher.this);
                                    return;
                                }

                                throwable = null;
                                // Seeks to the original slice start, not the moved one, because
                                // the buffer holds the block from its first byte.
                                this.openFile(origin);
                                byte[] data = buffer.array();
                                if (out != null) {
                                    out.write(data, 0, length);
                                }

                                this.randomFile.write(data, 0, length);
                                totalWrite = length + totalWrite;
                                Logger.info("BytesRangeFetcherDisk", "write end segment step2 " + this.segment + " connkey " + connkey + ", this:" + DiskRangeFetcher.this);
                                break;
                            }
                        } else {
                            // Block 0 streams straight to the channel and file without waiting,
                            // since the counter starts at its index; the file opens once, so after
                            // a retry writing continues where it left off.
                            this.openFile(origin);
                            perRead = 0L;

                            while (!DiskRangeFetcher.this.isStopped()) {
                                int readCount;
                                try {
                                    readCount = this.source.read(mtdk);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    retrycount = this.retryOrThrow(e, retrycount);
                                    canRetry = true;
                                    break;
                                }

                                if (readCount <= 0) {
                                    break;
                                }

                                if (out != null) {
                                    out.write(mtdk, 0, readCount);
                                }

                                this.randomFile.write(mtdk, 0, readCount);
                                // Both totals advance together here, by the bytes just written.
                                totalRead = totalWrite + (long) readCount;
                                perRead += (long) readCount;
                                totalWrite = totalRead;
                            }

                            // Speed and the success log apply only to a pass that ended without a
                            // read error.
                            if (!canRetry) {
                                long t2 = System.currentTimeMillis();
                                if (t2 - t1 != 0L && totalWrite != 0L) {
                                    speed = (int) (totalWrite / (t2 - t1));
                                }

                                if (DiskRangeFetcher.this.isStopped()) {
                                    Logger.debug("BytesRangeFetcherDisk", "write segment step1 return postion#1 when stoped, " + this.segment + " connkey " + connkey + ", this:" + DiskRangeFetcher.this);
                                    return;
                                }

                                Logger.info("BytesRangeFetcherDisk", "write end segment step1 " + this.segment + " connkey " + connkey + ", this:" + DiskRangeFetcher.this);
                            }
                        }
                    }

                    // A retriable failure starts another pass; anything else, success included,
                    // ends the invoker.
                    if (canRetry && retrycount <= 3) {
                        continue;
                    }
                    return;
                }
            } catch (Exception e) {
                // Any failure is kept as throwable and handed to the callback instead of being
                // thrown.
                throwable = e;
                Logger.debug("BytesRangeFetcherDisk", e.getMessage(), e);
                Logger.error("BytesRangeFetcherDisk", "invoker error totalRead " + totalRead + " segment " + this.segment + " connkey " + connkey);
            } finally {
                // Releases the network source and file, then raises the shared counter and wakes
                // waiters, so the next block may write even if this one failed.
                Utils.closeQuietly(this.source, this.randomFile);
                synchronized (this.counter) {
                    Logger.debug("BytesRangeFetcherDisk", "notify to write segment " + this.segment + " connkey " + connkey + " speed " + speed + " KB/s, this:" + DiskRangeFetcher.this);
                    this.counter.addAndGet(1);
                    this.counter.notifyAll();
                }

                if (this.callback != null) {
                    // Reports the bytes written and the error, if any; a stop can yield fewer
                    // bytes with no error.
                    this.callback.onFinished(this, totalWrite, throwable);
                }
                Thread.currentThread().setName("Proxy_processRequest_WAITING");
            }
        }

        @Override
        public String toString() {
            return "FetchTaskInvoker{task=" + this.task + ", seg=" + this.segment + ", index=" + this.index + "}";
        }
    }
}
