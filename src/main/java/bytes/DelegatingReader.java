/*
 * Forwards every ByteReader call to a wrapped source, so subclasses can add decoding methods on
 * top while sharing the source's position.
 */
package bytes;

import java.io.InputStream;

public abstract class DelegatingReader implements ByteReader {
    protected ByteReader source;

    public DelegatingReader(ByteReader source) {
        this.source = source;
    }

    @Override
    public void rewind() {
        source.rewind();
    }

    @Override
    public byte readByte() {
        return source.readByte();
    }

    @Override
    public int readBytes(byte[] b, int offset, int length) {
        return source.readBytes(b, offset, length);
    }

    @Override
    public int position() {
        return source.position();
    }

    @Override
    public int remaining() {
        return source.remaining();
    }

    @Override
    public long skip(long byteCount) {
        return source.skip(byteCount);
    }

    @Override
    public InputStream toInputStream() {
        // Rewinds the source first, so the source's read position is back at zero after this call.
        rewind();
        return source.toInputStream();
    }
}
