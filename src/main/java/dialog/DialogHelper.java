package dialog;

import cache.MemoryCache;

/**
 * Clears what a close-reasons dialog left behind under its tag: the free-text reason it keeps in
 * MemoryCache so that it survives reopening while the page lives.
 */
public abstract class DialogHelper {

    public static void dismissDialog(String tag) {
        MemoryCache.put(tag, null);
    }
}
