/*
 * Blocking byte queue over a fixed array. Writers wait while free space is too small, readers wait
 * while the buffer is empty, and both wake on one condition that is signalled after every read,
 * write and close. readPos and writePos only grow, index the array modulo capacity, and their
 * difference is the fill level; a reader that finds the buffer drained folds both back below
 * capacity. After close, readers still get the remaining data and then -1, while writers get -1.
 */
package com.vivo.popcorn.io.stream;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class RingBuffer implements ByteChannel {

    private byte[]      buffer;
    private ReentrantLock lock = new ReentrantLock();
    private Condition     notEmpty = lock.newCondition();
    private boolean       closed;
    /**
     * Writers keep one slot free, so at most capacity - 1 bytes are ever held.
     */
    public int capacity;
    /**
     * Running count of bytes handed out to readers, passed to callbacks as the total.
     */
    public int totalRead;
    public int readPos;
    public int writePos;
    /**
     * Only mode 2 changes behaviour: it reports progress after reads that found less than 256 KiB
     * available.
     */
    private int        mode = 0;

    public RingBuffer(int capacity) {
        this(capacity, 0);
    }

    public RingBuffer(int capacity, int mode) {
        buffer = new byte[capacity];
        this.capacity = capacity;
        totalRead = 0;
        readPos = 0;
        writePos = 0;
        this.mode = mode;
    }

    @Override
    public int readProgress(byte[] dest, ProgressCallback callback) {
        if (dest == null || dest.length < 1) {
            return -1;
        }
        int retry = 0;
        lock.lock();
        try {
            int available;
            while ((available = writePos - readPos) <= 0) {
                if (closed()) {
                    return -1;
                }
                if (callback != null) {
                    callback.onProgress(0, totalRead);
                }
                // buffer drained: fold both positions back into range
                writePos = readPos = writePos % capacity;
                retry += 1;
                // Waits grow 200, 400, 600 ms and so on, capped at 2000 ms from the tenth retry
                // on. A writer's signal ends a wait early.
                long timeout = 200 * retry;
                if (timeout > 2000) {
                    timeout = 2000;
                }
                try {
                    notEmpty.await(timeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            int len = Math.min(available, dest.length);
            for (int i = 0; i < len; i++) {
                dest[i] = buffer[readPos++ % capacity];
            }
            totalRead += len;
            if (available < 256 * 1024 && mode == 2 && callback != null) {
                callback.onProgress(0, totalRead);
            }
            return len;
        } finally {
            // Signalling after the read wakes writers waiting for the space just freed.
            notEmpty.signalAll();
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }

    @Override
    public int readRange(byte[] dest, int offset, int length, ProgressCallback callback) {
        if (dest == null || dest.length < 1) {
            return -1;
        }
        int retry = 0;
        lock.lock();
        try {
            int available;
            while ((available = writePos - readPos) <= 0) {
                if (closed()) {
                    return -1;
                }
                callback.onProgress(0, totalRead);
                // buffer drained: fold both positions back into range
                writePos = readPos = writePos % capacity;
                retry += 1;
                long timeout = 200 * retry;
                if (timeout > 2000) {
                    timeout = 2000;
                }
                try {
                    notEmpty.await(timeout, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            int len = Math.min(available, length);
            for (int i = offset; i < (len + offset); i++) {
                dest[i] = buffer[readPos++ % capacity];
            }
            totalRead += len;
            if (available < 256 * 1024 && mode == 2) {
                callback.onProgress(0, totalRead);
            }
            return len;
        } finally {
            notEmpty.signalAll();
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }


    /**
     * All or nothing: waits until all length bytes fit, then copies them, and returns length or
     * -1. With capacity 100 and 90 bytes held, free space is 100 - 90 - 1 = 9, so a 10-byte chunk
     * waits.
     */
    private int writeChunk(byte[] src, int offset, int length) {
        if (src == null || src.length < 1 || closed()) {
            return -1;
        }
        lock.lock();
        try {
            // wait until enough free space, keeping one slot empty
            while (capacity - (writePos - readPos) - 1 < length) {
                if (closed()) {
                    return -1;
                }
                try {
                    // Reads wake this wait; the 2 s timeout makes the loop re-check whether the
                    // buffer has closed.
                    notEmpty.await(2000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < length; i++) {
                buffer[writePos++ % capacity] = src[offset + i];
            }
            return length;
        } finally {
            notEmpty.signalAll();
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }

    @Override
    public void close() {
        // This check runs without the lock, so a repeated close returns at once.
        if (closed) {
            return;
        }
        lock.lock();
        try {
            closed = true;
        } finally {
            notEmpty.signalAll();
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }

    @Override
    public boolean closed() {
        lock.lock();
        try {
            return closed;
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }

    @Override
    public ByteChannel copy() {
        return clone();
    }

    @Override
    public RingBuffer clone() {
        return new RingBuffer(capacity, mode);
    }

    @Override
    public int write(byte[] src, int offset, int length) {
        // Pieces are capped at capacity - 1 so each one fits; the loop stops early and
        // returns the partial total if the buffer closes.
        if (length < capacity) {
            return writeChunk(src, offset, length);
        }
        // larger than the buffer: write in pieces of at most 10 KiB
        int remain = length;
        int toWrite;
        int total = 0;
        while (remain > 0) {
            // Capacity 4096 and length 5000 give pieces of min(10240, 4095) = 4095, then 905.
            // Capacity 65536 and length 100000 give nine pieces of 10240, then 7840.
            int piece = Math.min(10 * 1024, capacity - 1);
            toWrite = remain > piece ? piece : remain;
            int written = writeChunk(src, offset, toWrite);
            if (written == -1) {
                break;
            }
            total += written;
            offset += written;
            remain -= written;
        }
        return total;
    }
}
