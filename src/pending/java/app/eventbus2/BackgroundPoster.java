/*
 * Delivers queued events on the bus's executor one at a time through a single drain task. enqueue
 * schedules the task only when executorRunning is false, and run keeps invoking subscribers until
 * the queue is empty, then clears the flag.
 */
package app.eventbus2;

import java.util.logging.Level;

/**
 * <p>
 * Posts events in background.
 */
final class BackgroundPoster implements Runnable, Poster {

    private final PendingPostQueue queue;
    private final EventBus eventBus;

    private volatile boolean executorRunning;

    BackgroundPoster(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!executorRunning) {
                executorRunning = true;
                eventBus.getExecutorService().execute(this);
            }
        }
    }

    @Override
    public void run() {
        try {
            try {
                while (true) {
                    // If this poll, which can block and be interrupted, yields nothing, the queue
                    // is checked again under the lock enqueue also holds, so no post can be left
                    // queued while the flag still reads true.
                    PendingPost pendingPost = queue.poll(1000);
                    if (pendingPost == null) {
                        synchronized (this) {
                            // Check again, this time in synchronized
                            pendingPost = queue.poll();
                            if (pendingPost == null) {
                                executorRunning = false;
                                return;
                            }
                        }
                    }
                    eventBus.invokeSubscriber(pendingPost);
                }
            } catch (InterruptedException interruptedException) {
                eventBus.getLogger().logWithThrowable(Level.WARNING, Thread.currentThread().getName() + " was interruppted", interruptedException);
            }
        } finally {
            // Also reached after an interruption, so the next enqueue starts a fresh task; posts
            // still queued wait until then.
            executorRunning = false;
        }
    }
}
