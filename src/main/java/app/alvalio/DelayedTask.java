/*
 * Declares a runnable task whose delay can be read and changed.
 */
package app.alvalio;

public interface DelayedTask {
    long getDelay();

    void run();

    void setDelay(long delay);
}
