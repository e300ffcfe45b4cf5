/*
 * Ignores a put with a null key or null value instead of letting ConcurrentHashMap throw. Such a
 * put is logged and returns null.
 */
package com.quadedor.vv.baselibrary.utils;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.util.concurrent.ConcurrentHashMap;

public final class NonNullConcurrentMap<K, V> extends ConcurrentHashMap<K, V> {
    @Override
    public V put(K key, V value) {
        if (key == null || value == null) {
            VideoLog.debugFormat("KxkConcurrentHashMap", "put error -> K:%s, V:%s", new Object[]{key, value});
            return null;
        }
        return super.put(key, value);
    }
}
