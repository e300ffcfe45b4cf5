/*
 * A singleton pool that runs upload tasks on up to three threads named "duration-upload". A task
 * that arrives while all three are busy goes to UploadRejectionHandler. Idle threads exit after 60
 * seconds, including the core thread.
 */
package app.threads;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class UploadExecutor {

    private final ThreadPoolExecutor executor;

    private abstract static class SingletonHolder {
        private static final UploadExecutor instance = new UploadExecutor();
    }

    private UploadExecutor() {
        executor = new ThreadPoolExecutor(
                1, 3, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<>(), NamedThreadFactory.create("duration-upload"), new UploadRejectionHandler());
        // SynchronousQueue holds no tasks: once all threads are busy, the rejection handler takes over.
        executor.allowCoreThreadTimeOut(true);
    }

    public static UploadExecutor getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A null task is ignored rather than passed to the pool.
     */
    public void execute(Runnable task) {
        if (task != null) {
            executor.execute(task);
        }
    }
}
