/*
 * Eagerly created singleton that remembers which string keys were marked as reported: markReported
 * records a key, isReported tests for it, and clearReported forgets all of them.
 */
package com.quadedor.vv.small.report.bean;

import java.util.HashMap;
import java.util.Map;

public final class ReportedKeyStore {
    private static ReportedKeyStore instane = new ReportedKeyStore();
    private Map<String, Boolean> reportedKey = new HashMap<String, Boolean>();
    public volatile boolean enabled = true;

    private ReportedKeyStore() {
    }

    public static ReportedKeyStore getInstance() {
        return instane;
    }

    public final void markReported(String key) {
        // Only key presence matters; the stored value is always true and isReported ignores it.
        reportedKey.put(key, true);
    }

    public final void clearReported() {
        reportedKey.clear();
    }

    public final boolean isReported(String key) {
        return reportedKey.containsKey(key);
    }
}
