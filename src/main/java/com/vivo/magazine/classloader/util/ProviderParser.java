/*
 * Extracts the trailing provider name from a url by taking the text after the last separator
 * character. ProviderInfo returns that text together with the separator's index.
 */
package com.vivo.magazine.classloader.util;

import android.text.TextUtils;

public class ProviderParser {
    private static final char HAOKAN_SPLIT_TAG = 169;
    private static final char SHIJUE_SPLIT_TAG = '@';
    public static class ProviderInfo{
        public String provider;
        public int startPos;
    }

    /**
     * 获得provider
     * @param url url
     * @return provider  若失败，返回null
     */
    public static ProviderInfo getProvider(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ProviderInfo info = new ProviderInfo();
        // The separator with code 169 is tried first, and '@' is used only when it is absent. A
        // url holding both therefore splits at the former, even if an '@' comes after it.
        int lastIndexHaokan = url.lastIndexOf(HAOKAN_SPLIT_TAG);
        if (lastIndexHaokan != -1) {
            // provider may be empty when the separator is the last char. For example, "a@b" gives
            // provider b and startPos 1.
            info.provider = url.substring(lastIndexHaokan + 1, url.length());
            info.startPos = lastIndexHaokan;
            return info;
        }
        int lastIndexShijue = url.lastIndexOf(SHIJUE_SPLIT_TAG);
        if (lastIndexShijue != -1) {
            info.provider = url.substring(lastIndexShijue + 1, url.length());
            info.startPos = lastIndexShijue;
            return info;
        }
        // Null when neither separator occurs, the same result as for empty input.
        return null;
    }
}
