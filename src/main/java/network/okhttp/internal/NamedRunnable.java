/*
 * Runs a subclass's execute() with the current thread renamed to a name formatted once at
 * construction, then puts back the thread's previous name.
 */
package network.okhttp.internal;

import okhttp3.internal.Util;

/**
 * Runnable implementation which always sets its thread name.
 */
public abstract class NamedRunnable implements Runnable {
    protected final String threadName;

    public NamedRunnable(String format, Object... args) {
        this.threadName = Util.format(format, args);
    }

    protected abstract void execute();

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            execute();
        } finally {
            // Restoring in finally means a thrown exception still returns the thread its old name,
            // so a reused thread does not keep this one.
            Thread.currentThread().setName(oldName);
        }
    }
}
