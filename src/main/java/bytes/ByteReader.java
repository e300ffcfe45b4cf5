/*
 * Defines sequential byte reading with position, remaining count, skipping, rewinding and stream
 * access.
 */
package bytes;

import java.io.InputStream;

public interface ByteReader {
    void rewind();

    byte readByte();

    int position();

    int remaining();

    int readBytes(byte[] buffer, int offset, int length);

    long skip(long byteCount);

    InputStream toInputStream();
}
