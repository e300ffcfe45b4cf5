/*
 * Takes tasks that a saturated ThreadPoolExecutor rejects and runs them on an unbounded cached
 * pool of "upload-queued" threads. That pool is created lazily when the first task is rejected.
 */
package app.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public class UploadRejectionHandler implements RejectedExecutionHandler {

    private final byte[] lock = new byte[0];
    private volatile ExecutorService executor;

    private void ensureExecutor() {
        synchronized (lock) {
            if (executor == null) {
                executor = Executors.newCachedThreadPool(NamedThreadFactory.create("upload-queued"));
            }
        }
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // A task rejected because its pool is shut down is dropped without notice.
        if (executor == null || executor.isShutdown()) {
            return;
        }
        // The check without the lock is skipped once the pool exists. Because the field is
        // volatile, ensureExecutor rechecks under the lock so that only one pool is ever created.
        if (this.executor == null) {
            ensureExecutor();
        }
        // rejected tasks run on a separate cached pool
        this.executor.execute(r);
    }

}
