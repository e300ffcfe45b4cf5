/*
 * Declares a closable, cursor-based reader of cached bytes. Seeking and offset reads return -1,
 * and setting a segment or resetting does nothing, unless an implementer overrides them.
 */
package com.vivo.popcorn.cache;

import com.vivo.popcorn.base.seg.Segment;

import java.io.Closeable;
import java.io.IOException;

public interface BytesReader extends Closeable {

    default long seekTo(long cursor, long sourceLength) throws IOException{
        return -1;
    };
    default int read(byte[] bytes, int offset, int length){
        return -1;
    };
    default void setSegment(Segment segment){};
    Segment getSegment();
    void putExtra(String key, Object val);

    default void reset() {
    };

    long getPosition();

    int read(byte[] bytes);
}
