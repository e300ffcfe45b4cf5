package insertad;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which aggregation episodes were already inserted into the feed, so an episode goes in
 * once however many insert events name it; the feed resets it when it is destroyed.
 */
public final class InsertAdManager {
    private static final InsertAdManager INSTANCE = new InsertAdManager();

    private final Set<String> insertedVideoIds = new HashSet<>();

    private InsertAdManager() {
    }

    public static InsertAdManager getInstance() {
        return INSTANCE;
    }

    /** Records the episode; false when it was inserted before. */
    public synchronized boolean markInserted(String videoId) {
        return insertedVideoIds.add(videoId);
    }

    public synchronized void reset() {
        insertedVideoIds.clear();
    }
}
