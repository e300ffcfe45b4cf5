/*
 * Defaults that RangeFetchOptions consults: range fetcher off, 262,144-byte (256 KiB) blocks, and
 * 10,000 for both timeouts, in the same unit as its millisecond fields.
 */
package com.vivo.popcorn.export.settings;

public interface RangeFetchConfig {
    default boolean useRangeFetcher() {
        return false;
    }

    default int getDownloadBlockSize() {
        return 262144;
    }
    default int connTimeout() {
        return 10000;
    }
    default int readTimeOut() {
        return 10000;
    }
}
