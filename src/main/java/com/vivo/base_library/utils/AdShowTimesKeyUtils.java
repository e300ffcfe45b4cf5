/*
 * Builds the per-ad show-count key; id "42" gives "key_max_ad_show_times_42".
 */
package com.vivo.base_library.utils;

public abstract class AdShowTimesKeyUtils {
    public static String getAdShowTimesKey(String adId) {
        return "key_max_ad_show_times_" + adId;
    }
}
