package com.vivo.popcorn.base;

import java.util.Map;

/**
 * Typed reads from a map of extras: the value under the key when it is of the asked type, else null
 * (also for a null map); a flag (Boolean) the extras lack or hold as another type reads as false.
 */
public class MapValues {

    public static <T> T get(Class<T> type, String key, Map<String, ?> map) {
        Object value = map == null ? null : map.get(key);
        return type.isInstance(value) ? type.cast(value) : type == Boolean.class ? type.cast(Boolean.FALSE) : null;
    }
}
