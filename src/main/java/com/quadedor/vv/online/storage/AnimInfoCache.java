/*
 * Keeps one process-wide instance, created by double-checked locking on a volatile field, whose
 * public raw ArrayList items is shared by every caller without further locking.
 */
package com.quadedor.vv.online.storage;

import java.util.ArrayList;
import java.util.List;

public class AnimInfoCache {
    private volatile static AnimInfoCache instance = null;

    public List items = new ArrayList<>();

    private AnimInfoCache() {
    }

    public static AnimInfoCache getInstance() {
        if (instance == null) {
            synchronized (AnimInfoCache.class) {
                if (instance == null) {
                    instance = new AnimInfoCache();
                }
            }
        }
        return instance;
    }
}
