/*
 * Keeps search paging controllers in one static ArrayMap keyed by string, so one caller can store
 * a controller with putController and another can fetch it with getController using the same key.
 * The map and its accessors are static, so the lazily built instance returned by getInstance holds
 * no state of its own. removeController drops entries by key prefix rather than by exact key.
 */
package com.quadedor.vv.search;

import androidx.collection.ArrayMap;

import com.quadedor.vv.search.net.SearchPagingController;

import java.util.Iterator;
import java.util.Map;

public class SearchControllerCache {

    private volatile static SearchControllerCache instance;

    private static final ArrayMap controllerMap;

    private SearchControllerCache() {
    }

    public static SearchControllerCache getInstance() {
        if (instance == null) {
            synchronized (SearchControllerCache.class) {
                if (instance == null) {
                    instance = new SearchControllerCache();
                }
            }
        }
        return instance;
    }

    public static SearchPagingController getController(String key) {
        return (SearchPagingController) controllerMap.get(key);
    }

    public static void putController(String key, SearchPagingController controller) {
        controllerMap.put(key, controller);
    }

    // Removes every controller whose key starts with the given prefix
    public static void removeController(String key) {
        // Entries are removed through the iterator so the map can shrink while it is being walked;
        // removing through the map inside this loop would invalidate the iteration.
        Iterator iterator = controllerMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (((String) entry.getKey()).startsWith(key)) {
                iterator.remove();
            }
        }
    }

    static {
        controllerMap = new ArrayMap();
    }
}
