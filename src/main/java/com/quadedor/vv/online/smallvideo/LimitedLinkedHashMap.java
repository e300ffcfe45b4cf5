/*
 * Keeps at most eight entries by dropping the eldest whenever an insertion pushes the size past
 * eight.
 */
package com.quadedor.vv.online.smallvideo;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LimitedLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize = 8;

    @Override
    protected final boolean removeEldestEntry(final Map.Entry<K, V> eldest) {
        // LinkedHashMap calls this after each put. With the default insertion order, the ninth
        // distinct key evicts the first one inserted.
        return size() > maxSize;
    }
}
