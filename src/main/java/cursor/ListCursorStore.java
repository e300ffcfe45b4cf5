package cursor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The video lists' next-page state, kept per topic: the server's cursor, its search id and the
 * count of the next refresh, as each list response leaves them.
 */
public class ListCursorStore {

    private static volatile ListCursorStore instance;

    private final Map<String, Integer> cursors = new ConcurrentHashMap<>();
    private final Map<String, String> searchIds = new ConcurrentHashMap<>();
    private final Map<String, Integer> refreshCounts = new ConcurrentHashMap<>();

    public static ListCursorStore getInstance() {
        if (instance == null) {
            synchronized (ListCursorStore.class) {
                if (instance == null) {
                    instance = new ListCursorStore();
                }
            }
        }
        return instance;
    }

    /** A list without a topic is kept under the empty topic. */
    private static String key(String topicId) {
        return topicId == null ? "" : topicId;
    }

    public void saveCursor(int cursor, String topicId) {
        cursors.put(key(topicId), cursor);
    }

    public void saveSearchId(String searchId, String topicId) {
        if (searchId == null) {
            searchIds.remove(key(topicId));
        } else {
            searchIds.put(key(topicId), searchId);
        }
    }

    public void saveRefreshCount(int refreshCount, String topicId) {
        refreshCounts.put(key(topicId), refreshCount);
    }
}
