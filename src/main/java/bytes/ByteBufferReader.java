package bytes;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Wrap a reader around a ByteBuffer.
 */
public class ByteBufferReader implements ByteReader {
    private final ByteBuffer buffer;

    /**
     * Resets the shared buffer position to zero, so bytes already read by other holders of it are
     * read again.
     */
    public ByteBufferReader(ByteBuffer buffer) {
        this.buffer = buffer;
        this.buffer.position(0);
    }

    @Override
    public void rewind() {
        buffer.position(0);
    }

    @Override
    public byte readByte() {
        return buffer.get();
    }

    @Override
    public int readBytes(byte[] b, int offset, int length) {
        // Returns length, not a count of bytes actually read; too few remaining makes get throw
        // instead of returning less.
        buffer.get(b, offset, length);
        return length;
    }

    @Override
    public int position() {
        return buffer.position();
    }

    @Override
    public int remaining() {
        // Only counts up to limit, which can be below capacity.
        return buffer.limit() - buffer.position();
    }

    @Override
    public long skip(long byteCount) {
        // mild challenge converting a long position to an int
        buffer.position((int) (buffer.position() + byteCount));
        // Reports the full count even when the position call throws for a target outside the
        // limit.
        return byteCount;
    }

    @Override
    public InputStream toInputStream() {
        // Streams the whole backing array, regardless of the current position.
        return new ByteArrayInputStream(buffer.array());
    }
}
