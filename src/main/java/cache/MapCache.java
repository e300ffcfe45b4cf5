/*
 * Keeps process-wide values in static concurrent maps keyed by string. get builds a missing value
 * once through the supplier, remove drops one key so the next get rebuilds it, and clearAll
 * empties both maps.
 */
package cache;

import java.util.Map;
import java.util.function.Supplier;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class MapCache {

    private static Map cacheOne = new ConcurrentHashMap();
    private static Map cacheTwo = new ConcurrentHashMap();

    private static volatile AtomicLong counter = new AtomicLong(-1);

    /** The value kept under key; the first read makes it with the supplier. */
    public static Object get(String key, Supplier supplier) {
        // A supplier returning null stores nothing, so the next get calls it again.
        return cacheOne.computeIfAbsent(key, k -> supplier.get());
    }

    public static void remove(String key) {
        cacheOne.remove(key);
    }

    public static void clearAll() {
        if (cacheOne != null) {
            cacheOne.clear();
        }

        if (cacheTwo != null) {
            cacheTwo.clear();
        }
    }
}
