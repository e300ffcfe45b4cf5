package com.vivo.adsdk.common.util;

import java.util.Map;

/**
 * Map helpers for report and request parameters.
 */
public class CollectionUtil {

    /**
     * Puts every entry of datas into container; either being null leaves container as it is.
     */
    public static <K, V> void appendDatas(Map<K, V> container, Map<? extends K, ? extends V> datas) {
        if (container == null || datas == null) {
            return;
        }
        container.putAll(datas);
    }
}
