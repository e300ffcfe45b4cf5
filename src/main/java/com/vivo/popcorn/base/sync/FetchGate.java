package com.vivo.popcorn.base.sync;

/**
 * A gate threads wait at until it is opened; it starts open and may be closed and opened again
 * any number of times.
 */
public class FetchGate {
    private boolean open = true;

    public synchronized void open() {
        open = true;
        notifyAll();
    }

    public synchronized void close() {
        open = false;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    /** Blocks until the gate is open. */
    public synchronized void await() throws InterruptedException {
        while (!open) {
            wait();
        }
    }

    /** Blocks until the gate is open or the time (ms) is up; whether it is open. */
    public synchronized boolean await(long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        long left = timeoutMs;
        while (!open && left > 0) {
            wait(left);
            left = deadline - System.currentTimeMillis();
        }
        return open;
    }
}
