/*
 * Chooses the entry class by protocol version. createEntry takes the version as an argument and
 * returns a new, empty entry. parseEntryFlagged reads the version from the two bytes at offset 10
 * of encoded data and hands the whole array to the matching class. Versions 1, 3 and 4 are the
 * only ones accepted; 2 or any other value fails with code 180.
 */
package app.crypto;

import com.vivo.seckeysdk.utils.SecurityKeyException;

public abstract class CryptoEntryFactory {

    public static CryptoEntry createEntry(int version, boolean newlyCreated) throws SecurityKeyException {
        switch (version) {
            case 1: return new CryptoEntryV1(newlyCreated);
            case 3: return new CryptoEntryV3(newlyCreated);
            case 4: return new CryptoEntryV4(newlyCreated);
            default: throw new SecurityKeyException("Unsupported protocol version for CryptoEntry:" + version + ": " +
                    "(This data is illegal ciphertext, please check!)", 180);
        }
    }

    public static CryptoEntry parseEntry(byte[] input) throws SecurityKeyException {
        // Shortcut that always passes true for newlyCreated.
        return parseEntryFlagged(input, true);
    }

    public static CryptoEntry parseEntryFlagged(byte[] input, boolean newlyCreated) throws SecurityKeyException {
        byte[] versionBuffer = new byte[2];
        int version = 0;
        // Twelve bytes is the minimum that holds the version: ten leading bytes plus the two-byte
        // version at offsets 10 and 11. Shorter input, an empty array included, throws code 150
        // before any entry class is tried, and a null array throws NullPointerException here.
        if (input.length >= 12) {
            System.arraycopy(input, 10, versionBuffer, 0, 2);
            version = HeaderCodec.toInt(versionBuffer);
        } else {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        switch (version) {
            case 1: return new CryptoEntryV1(input, newlyCreated);
            case 3: return new CryptoEntryV3(input, newlyCreated);
            case 4: return new CryptoEntryV4(input, newlyCreated);
            default: throw new SecurityKeyException("Unsupported protocol version for CryptoEntry:" + version + ": " +
                    "(This data is illegal ciphertext, please check!)", 180);
        }
    }
}
