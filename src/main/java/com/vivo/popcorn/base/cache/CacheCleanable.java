/*
 * Callbacks a cache uses to report a file added or accessed; both default to doing nothing.
 */
package com.vivo.popcorn.base.cache;

import java.io.File;

public interface CacheCleanable {
    default void onFileAdded(File file) {}

    default void onFileAccessed(File file, boolean end) {}
}
