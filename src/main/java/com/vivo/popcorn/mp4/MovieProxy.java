/*
 * Feeds movie fragments to a reader while a background thread downloads them from a seed stream
 * into a DownloadTask2 buffer. getSegmentCount starts the default download and blocks until the
 * fragment count is known, and readSegment then blocks on a per-fragment Condition until that
 * fragment arrives. The downloader reports through the ProxyListener callbacks and, in
 * onSegmentDone, stalls while it is minAhead or more fragments past the last read index, until the
 * reader wakes it through the lock monitor. startSeedAndWait swaps the running stream for one
 * starting at a byte position; close, also reached on download errors, wakes every wait, and the
 * loops then stop at checkOpen or the closed flag.
 */
package com.vivo.popcorn.mp4;

import android.util.Pair;

import com.vivo.popcorn.base.log.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class MovieProxy implements ProxyListener, Closeable {
    /**
     * Monitor the downloader waits on while it is too far ahead of the reader.
     */
    private Object lock = new Object();
    private int minAhead = 3;// 视频帧buffer数

    private ReentrantLock mutex = new ReentrantLock();
    /**
     * Signalled by onSegmentReady and by close to wake getSegmentCount.
     */
    private Condition readyCondition = this.mutex.newCondition();

    private DownloadTask2 segmentBuffer = new DownloadTask2();

    private int readIndex;
    private boolean seedStarted;
    private volatile boolean closed = false;

    private volatile InputStream currentStream;

    /**
     * Restarts both counters at fragment i so the buffer counts as low, clears the buffered
     * fragments, and wakes a downloader stalled in waitForSpace.
     */
    private void setWriteIndex(int i) {
        this.readIndex = i;
        this.writeIndex = i;
        this.segmentBuffer.reset();
        synchronized (this.lock) {
            this.lock.notify();
        }
    }

    /**
     * Opens the seed from byte position to the end on a new thread and returns once that open has
     * succeeded or failed; the thread then downloads fragments from index current onward. If
     * interrupted while waiting, it returns the result as it stands, which starts as true.
     */
    public boolean startSeedAndWait(long position, int current, int segCount) {
        CountDownLatch latch = new CountDownLatch(1);
        AtomicBoolean result = new AtomicBoolean(true);
        new Thread(() -> {
            InputStream seedStream = null;
            try {
                Thread.currentThread().setName("seed(" + position + " - " + -1 + ")");
                seedStream = seedSource.openRange(position, -1);
                if (seedStream == null) {
                    result.set(false);
                } else if (currentStream != null) {
                    // A stream that is already running is closed, the counters restart at current,
                    // and the new stream becomes the one close() will shut.
                    try {
                        currentStream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    setWriteIndex(current);
                    currentStream = seedStream;
                }
                // The caller is released here, before the download call, so it does not wait for
                // the download itself.
                latch.countDown();
                segmentBuffer.download(current, segCount, seedStream, this);
            } catch (Exception e) {
                e.printStackTrace();
                onError(e, null);
                // release the waiting caller if the seed could not be opened
                if (latch.getCount() > 0) {
                    result.set(false);
                    latch.countDown();
                }
            } finally {
                if (seedStream != null) {
                    try {
                        seedStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }).start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result.get();
    }

    private SeedSource seedSource;
    private SegmentReader segmentReader;
    private ClosableProxyListener listener ;

    public MovieProxy(SeedSource seedSource, SegmentReader segmentReader, ClosableProxyListener listener) {
        this.seedSource = seedSource;
        this.segmentReader = segmentReader;
        this.listener = listener;
    }

    /**
     * Returns a channel over a fragment's bytes, or null when there is no reader or reading fails,
     * in which case the failure goes to the listener.
     */
    public ReadableByteChannel openSegment(DownloadTask2.Response response, DownloadTask2.FragmentInfo fragmentInfo) {
        checkOpen();

        if (segmentReader != null) {
            try {
                return segmentReader.readChannel(response, fragmentInfo);
            } catch (IOException e) {
                e.printStackTrace();
                if(listener != null) {
                    listener.onError(e, null);
                }
            }
        }
        return null;
    }

    @Override
    public void onSeedLength(final long seedLength) {
        if(listener != null) {
            listener.onSeedLength(seedLength);
        }
    }

    /**
     * Wakes getSegmentCount so it rechecks the fragment count, then forwards the event.
     */
    @Override
    public void onSegmentReady(final int fragmentNum) {
        this.mutex.lock();
        readyCondition.signal();
        this.mutex.unlock();
        if(listener != null) {
            listener.onSegmentReady(fragmentNum);
        }
    }

    private int writeIndex;

    /**
     * Runs on the download thread: records fragmentNum as written, blocks in waitForSpace until
     * the reader is fewer than minAhead behind, and only then wakes a reader waiting on that
     * fragment. Once the proxy is closed, checkOpen's IllegalStateException escapes from here into
     * the downloader.
     */
    @Override
    public void onSegmentDone(DownloadTask2.FragmentInfo fragmentInfo, DownloadTask2.Response response, int fragmentNum) {
        this.writeIndex = fragmentNum;

        if(listener != null) {
            listener.onSegmentDone(fragmentInfo, response, fragmentNum);
        }
        waitForSpace();

        // Conditions exist only after getSegmentCount has returned a positive count.
        if(conditions == null) {
            return;
        }
        Condition condition = conditions[fragmentNum];
        if (condition != null) {
            this.mutex.lock();
            condition.signal();
            this.mutex.unlock();
        }
    }

    private boolean isBufferLow() {
        // E.g. writeIndex 5 and readIndex 3 give 2, below 3, so writing goes on; writeIndex 6
        // gives 3 and the writer waits.
        return writeIndex - readIndex < minAhead;
    }

    private void waitForSpace() {
        // Polls with a one-second timeout, so a missed notify only delays the writer, and
        // checkOpen ends the loop by throwing after close.
        while (!isBufferLow()) {
            checkOpen();
            synchronized (lock) {
                try {
                    lock.wait(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void notifyWriter() {
        // Wakes the writer only when the reader's advance has brought the gap below minAhead.
        if (isBufferLow()) {
            Logger.info("MovieProxy", "vivo_video continue write,readIndex:" + readIndex + ",writeIndex:" + writeIndex);
            synchronized (lock) {
                lock.notify();
            }
        }
    }

    private void checkOpen() {
        // Closing either this proxy or its listener counts as closed, and the flag is never
        // cleared.
        if (closed || (listener != null && listener.isClosed())) {
            throw new IllegalStateException("movie proxy is close");
        }
    }

    @Override
    public void onError(final Exception exception, final Object object) {
        // Closes first so waiting threads wake and fail in checkOpen before the error is
        // forwarded.
        close();

        if(listener != null) {
            listener.onError(exception, object);
        }
    }

    private Condition[] conditions;

    @Override
    public void close() {
        this.closed = true;
        // Closes the live seed stream, then wakes every waiter so each rechecks the closed state.
        if(currentStream != null) {
            try {
                currentStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        signalAll();
    }

    private void signalAll() {
        this.mutex.lock();
        this.readyCondition.signal();
        if (conditions != null) {
            for (Condition c : conditions) {
                if (c != null) {
                    c.signal();
                }
            }
        }
        this.mutex.unlock();
    }

    private void startSeedThread() {
        if(!seedStarted) {
            // start seeding in a new thread:
            new Thread(() -> seedDefault()).start();
            seedStarted = true;
        }
    }

    private void seedDefault() {
        InputStream seedStream = null;
        try {
            Thread.currentThread().setName("seed_default");
            seedStream = seedSource.openFull();
            // Stored so close() and startSeedAndWait can close it while the download reads from
            // it.
            currentStream = seedStream;
            segmentBuffer.download(seedStream, this);
        } catch (Exception e) {
            e.printStackTrace();
            close();
            if(listener != null) {
                listener.onError(e, null);
            }
        } finally {
            if (seedStream != null) {
                try {
                    seedStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public Pair<DownloadTask2.FragmentInfo, DownloadTask2.Response> readSegment(int index) {
        checkOpen();
        // A fragment counts as present only once the list reaches index and holds a non-null entry
        // there.
        while (this.segmentBuffer.getFragments().size() < index + 1
                || this.segmentBuffer.getFragments().get(index) == null) {
            this.mutex.lock();
            // Needs getSegmentCount to have returned a count above index, since conditions is
            // sized there; the Condition for each index is created on first wait, under the mutex.
            Condition c = conditions[index];
            if (c == null) {
                c = this.mutex.newCondition();
                conditions[index] = c;
            }
            try {
                // Waits at most a second, so a signal sent before this await is still caught by
                // the recheck on the next pass.
                c.await(1000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.mutex.unlock();
            if (this.segmentBuffer.getFragments().size() < index + 1
                    || this.segmentBuffer.getFragments().get(index) == null) {
                Logger.warn("MovieProxy","vivo_video read index is null, read index:" +
                        index + ", write index:" + writeIndex +",read index:" + readIndex);
            }
            checkOpen();
        }
        // Recording the read position may release the writer stalled in waitForSpace.
        readIndex = index;
        notifyWriter();
        return this.segmentBuffer.getFragments().get(index);
    }

    public DownloadTask2 getBuffer() {
        return this.segmentBuffer;
    }

    /**
     * 创建分段索引，获取分段数量，并为每个分段创建结构
     *
     * @return 分段数量
     */
    public int getSegmentCount() {
        checkOpen();
        startSeedThread();

        if(this.segmentBuffer.getFragmentCount() == 0) {
            this.mutex.lock();
            try {
                // The count is rechecked under the lock on each pass, so a missed signal or a
                // spurious wakeup does not end the wait early; close() signals readyCondition.
                while (this.segmentBuffer.getFragmentCount() == 0 && !closed) {
                    readyCondition.await(1000L, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.mutex.unlock();
        }

        // Returns 0 if the proxy closed before any count was known, leaving conditions as it was.
        int i = this.segmentBuffer.getFragmentCount();
        if (i > 0) {
            // One Condition slot per fragment, filled in by readSegment.
            conditions = new Condition[i];
        }
        return i;
    }

    public List<DownloadTask2.SegmentInfo> getSegmentList() {
        return this.segmentBuffer.getSegmentInfos();
    }
}
