package task;

/**
 * A task that can be called off after it is posted: once cancelled, a run that was already queued
 * sees isActive() false and does nothing, until reset() makes it live again.
 */
public abstract class CancelableRunnable implements Runnable {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public void reset() {
        cancelled = false;
    }

    public boolean isActive() {
        return !cancelled;
    }
}
