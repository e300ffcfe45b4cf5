/*
 * HashMap whose putItem returns the map, so puts can be chained.
 */
package com.vivo.base_library.utils;

import java.util.HashMap;

public class HashMapWrapper<K, V> extends HashMap<K, V> {
    public HashMapWrapper<K, V> putItem(K k, V v) {
        put(k, v);
        return this;
    }
}
