/*
 * Synchronized singleton that counts frames and janks and clears both counts whenever
 * NetworkMonitor reports a network or network-type change. It registers itself with NetworkMonitor
 * in its constructor, so listening starts with the first getInstance() call.
 */
package usage.stats;

import network.NetworkListener;
import network.NetworkMonitor;

public class EventCounter implements NetworkListener {
    /**
     * Volatile for double-checked locking, so other threads never see a partly built instance.
     */
    private volatile static EventCounter instance;
    private int eventCount;
    private int jankCount;

    public static EventCounter getInstance() {
        if (instance == null) {
            synchronized (EventCounter.class) {
                if (instance == null) {
                    instance = new EventCounter();
                }
            }
        }
        return instance;
    }

    private EventCounter() {
        eventCount = 0;
        jankCount = 0;
        NetworkMonitor.getInstance().register(this);
    }

    @Override
    public void onNetworkChanged() {
        // Resets through getInstance(), which is this same registered object once construction has
        // finished.
        getInstance().reset();
    }

    @Override
    public void onNetworkTypeChanged(int state) {
        getInstance().reset();
    }

    public synchronized void recordJank() {
        jankCount++;
    }

    public synchronized void recordFrame() {
        eventCount++;
    }

    public synchronized void reset() {
        eventCount = 0;
        jankCount = 0;
    }

}
