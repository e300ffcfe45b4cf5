package bytes;

/**
 * A writer of bytes into one growing buffer.
 */
public interface ByteWriter {

    byte[] toArray();

    void reserve(int size);

    int position();

    void writeByte(byte value);

    void writeBytes(byte[] buffer);
}
