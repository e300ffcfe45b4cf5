package cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values kept in memory for the life of the process under a key, such as a dialog's draft text
 * that another dialog reads back; a null value removes the key.
 */
public abstract class MemoryCache {

    private static final Map<String, Object> values = new ConcurrentHashMap<>();

    public static Object get(String key) {
        return key == null ? null : values.get(key);
    }

    public static void put(String key, Object value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
