/*
 * Builds CryptoEntry objects for protocol versions 1 and 2, either empty from a version number the
 * caller supplies or decoded from encoded bytes whose version field is read first. Any other
 * version raises UnsupportedProtocolVersion, so callers get an exception and never a null entry.
 */
package crypto;

import com.vivo.security.protocol.exception.UnsupportedProtocolVersion;
import ne.ByteUtils;

public abstract class CryptoEntryFactory {
    public static CryptoEntry createEntry(int protocolVersion, boolean requireHeader) {
        switch(protocolVersion) {
            case 1:
                return new V1CryptoEntry(requireHeader);
            case 2:
                return new V2CryptoEntry(requireHeader);
            default:
                throw new UnsupportedProtocolVersion("Unsupported protocol version for CryptoEntry:" + protocolVersion + ": (This data is illegal ciphertext, please check!)");
        }
    }

    public static CryptoEntry parseEntry(byte[] bytes, boolean requireHeader) {
        byte[] versionBytes = new byte[2];
        // The version sits in the two bytes at offset 10, after the length and CRC32 fields; input
        // shorter than 12 bytes makes arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(bytes, 10, versionBytes, 0, 2);
        int version = ByteUtils.bytesToInt(versionBytes);
        switch(version) {
            case 1:
                return new V1CryptoEntry(bytes, requireHeader);
            case 2:
                return new V2CryptoEntry(bytes, requireHeader);
            default:
                throw new UnsupportedProtocolVersion("Unsupported protocol version for CryptoEntry:" + version + ": (This data is illegal ciphertext, please check!)");
        }
    }
}
