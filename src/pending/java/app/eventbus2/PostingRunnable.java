/*
 * Hands each event to the bus's executor as its own task: every enqueue adds one post and submits
 * one run, and each run delivers one post from the queue head, throwing IllegalStateException if
 * the queue is empty.
 */
package app.eventbus2;

class PostingRunnable implements Runnable, Poster {

    private final PendingPostQueue queue;
    private final EventBus eventBus;

    PostingRunnable(EventBus eventBus) {
        this.eventBus = eventBus;
        queue = new PendingPostQueue();
    }

    @Override
    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        queue.enqueue(pendingPost);
        eventBus.getExecutorService().execute(this);
    }

    @Override
    public void run() {
        PendingPost pendingPost = queue.poll();
        if (pendingPost == null) {
            throw new IllegalStateException("No pending post available");
        }
        eventBus.invokeSubscriber(pendingPost);
    }
}
