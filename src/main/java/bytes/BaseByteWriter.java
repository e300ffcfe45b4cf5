package bytes;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writer over one heap ByteBuffer that starts at 10 KiB and grows only through reserve.
 */
public abstract class BaseByteWriter implements ByteWriter {
    protected ByteBuffer buffer;

    public BaseByteWriter() {
        reserve(1024 * 10);
    }

    public byte[] toArray() {
        // Returns the whole backing array, including bytes past the current position.
        return buffer.array();
    }

    /**
     * Allocates a new little endian buffer of {@code size} bytes if there is none
     * or the current one is smaller, then clears the buffer.
     */
    public void reserve(int size) {
        if (buffer == null || size > buffer.capacity()) {
            // A smaller size keeps the existing buffer, so capacity never shrinks.
            buffer = ByteBuffer.allocate(size);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
        }
        // Runs in both branches, so reserve always discards what was written before.
        buffer.clear();
    }

    /**
     * Moves the current position by {@code offset} bytes.
     */
    public void seekRelative(int offset) {
        // A negative offset moves back; going below zero or past the limit throws.
        buffer.position(offset + position());
    }

    public int position() {
        return buffer.position();
    }

    public void writeByte(byte value) {
        buffer.put(value);
    }

    public void writeBytes(byte[] buffer) {
        this.buffer.put(buffer);
    }
}
