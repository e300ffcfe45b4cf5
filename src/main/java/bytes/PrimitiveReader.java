/*
 * Decodes shorts, 32-bit integers and four-character codes from bytes pulled through the inherited
 * readBytes. Each read first fills a per-thread 4-byte scratch array and then assembles the value
 * with shifts. Threads never share that array. Every call advances the source position by the
 * bytes it consumes.
 */
package bytes;

import android.text.TextUtils;

/**
 * Provide ability to read primitives from an underlying {@link ByteReader}.
 */
public class PrimitiveReader extends DelegatingReader {
    /**
     * Holds one 4-byte array per thread, created lazily by scratchBuffer.
     */
    private static ThreadLocal scratch = new ThreadLocal();

    public PrimitiveReader(ByteReader source) {
        super(source);
    }


    protected static byte[] scratchBuffer() {
        byte[] local;
        if ((local = (byte[]) scratch.get()) == null) {
            scratch.set(local = new byte[4]);
        }
        return local;
    }

    public short readShort() {
        byte[] buffer = scratchBuffer();
        readBytes(buffer, 0, 2);
        // Big endian: bytes 01 02 give 0x0102, which is 258.
        return (short) ((buffer[0] & 0xFF) << 8 | (buffer[1] & 0xFF));
    }

    /**
     * Read four bytes, assembling them <em>in little endian order</em>.
     */
    public int readIntLittleEndian() {
        byte[] buffer = scratchBuffer();
        readBytes(buffer, 0, 4);
        return (buffer[0] & 0xFF) | ((buffer[1] & 0xFF) << 8) | ((buffer[2] & 0xFF) << 16) |
                ((buffer[3] & 0xFF) << 24);
    }

    public int readIntBigEndian() {
        byte[] buffer = scratchBuffer();
        readBytes(buffer, 0, 4);
        // Bytes 12 34 56 78 give 0x12345678, while readIntLittleEndian gives 0x78563412 for the
        // same bytes.
        return (buffer[3] & 0xFF) | ((buffer[2] & 0xFF) << 8) | ((buffer[1] & 0xFF) << 16) |
                ((buffer[0] & 0xFF) << 24);
    }

    public boolean matchesFourCc(String fourCc) {
        // A null, empty or non-four-character code returns false without reading, so the position
        // does not move.
        if (TextUtils.isEmpty(fourCc) || fourCc.length() != 4) {
            return false;
        }
        // Little endian puts the first stream byte in the low 8 bits, so shifting by i*8 recovers
        // stream byte i for character i. The four bytes are consumed even on a mismatch.
        int littleEndian = readIntLittleEndian();
        for (int i = 0; i < 4; i++) {
            if (fourCc.charAt(i) != ((littleEndian >> (i * 8)) & 0xFF)) {
                return false;
            }
        }
        return true;
    }
}
