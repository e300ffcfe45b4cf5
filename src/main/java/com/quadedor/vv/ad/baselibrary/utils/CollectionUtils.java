/*
 * Null-tolerant emptiness checks: null and empty both count as empty, and isEmpty and
 * isCollectionEmpty answer alike for every input.
 */
package com.quadedor.vv.ad.baselibrary.utils;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
