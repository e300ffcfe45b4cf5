package com.vivo.popcorn.base;

import java.util.Map;

/**
 * Typed reads from a map of extras: the value under the key when it is of the asked type, else null
 * (also for a null map).
 */
public class MapValues {

    public static <T> T get(Class<T> type, String key, Map<String, ?> map) {
        if (map == null) {
            return null;
        }
        Object value = map.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
