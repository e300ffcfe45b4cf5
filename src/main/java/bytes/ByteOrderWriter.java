/*
 * Writes 32-bit integers into the inherited ByteBuffer one byte at a time, in a byte order the
 * caller picks by method. Each value is split with shifts, so the buffer's own order does not
 * change what these two methods write.
 */
package bytes;

import java.nio.ByteOrder;

public class ByteOrderWriter extends BaseByteWriter {

    /**
     * Makes sure at least {@code size} bytes are allocated, clears the buffer
     * and switches it to big endian order.
     */
    @Override
    public void reserve(int size) {
        super.reserve(size);
        // Runs on every call, including the one from the base constructor, so the buffer is big
        // endian even when it was just allocated as little endian.
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    public void writeIntBigEndian(int intValue) {
        // Example: 0x12345678 is written as 12 34 56 78, and the masks drop sign-extended bits of
        // negative values.
        byte byte0 = (byte) ((intValue >> 24) & 0xFF);
        byte byte1 = (byte) ((intValue >> 16) & 0xFF);
        byte byte2 = (byte) ((intValue >> 8) & 0xFF);
        byte byte3 = (byte) (intValue & 0xFF);

        writeByte(byte0);
        writeByte(byte1);
        writeByte(byte2);
        writeByte(byte3);
    }

    public void writeIntLittleEndian(int intValue) {
        // The same 0x12345678 is written here as 78 56 34 12.
        byte byte0 = (byte) (intValue & 0xFF);
        byte byte1 = (byte) ((intValue >> 8) & 0xFF);
        byte byte2 = (byte) ((intValue >> 16) & 0xFF);
        byte byte3 = (byte) ((intValue >> 24) & 0xFF);

        writeByte(byte0);
        writeByte(byte1);
        writeByte(byte2);
        writeByte(byte3);
    }
}
