/*
 * Supplies seed bytes as streams over byte ranges, where an end of -1 reads to the end and
 * openFull reads everything.
 */
package com.vivo.popcorn.mp4;

import java.io.IOException;
import java.io.InputStream;

public interface SeedSource {

    InputStream openRange(long position, long end) throws IOException;

    default InputStream openFull() throws IOException {
        return openRange(0, -1);
    }

    default boolean canSeekTo(long seekTimeUs) {
        return false;
    }

    default void onSeedLength(long seedLength) {
    }
}
