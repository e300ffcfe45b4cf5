package com.quadedor.vv.small.doublecolumn;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RecentStringCache {
    // Keeps at most 200 entries, evicting the oldest inserted one
    final Map recentCache = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 200;
        }
    };


}
