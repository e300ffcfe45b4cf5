/*
 * A Runnable that can also be cancelled. UnlockManager hands it to an Unlocker, or posts it to the
 * main thread when none is registered.
 */
package screen.unlock;

public interface CancellableTask extends Runnable {
    void cancel();
}
