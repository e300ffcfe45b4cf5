/*
 * Reads and writes the version 1 header. The parsing constructor lets the base class split the
 * bytes into header and extra data, then calls parseHeader, which checks the version and sizes
 * before it sets the fields. render builds the header from the fields, stamps a CRC32 over its
 * tail, and caches the header plus the extra data. That cached form is returned until a setter
 * clears it.
 */
package crypto;

import com.vivo.security.protocol.exception.CryptoEntryParseException;

import ne.ByteUtils;
import ne.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/**
 * Version 1 entry: [0,2) entry length, [2,10) CRC32 of the bytes from the version on, [10,12)
 * version, [12] token length, the token, a 2-byte extra length and a 1-byte algorithm id; the
 * extra data follows the header.
 */
public class V1CryptoEntry extends AbstractCryptoEntry {

    public V1CryptoEntry(boolean requireHeader) {
        super(requireHeader);
    }

    public V1CryptoEntry(byte[] encodedBytes, boolean requireHeader) {
        super(encodedBytes, requireHeader);
    }

    @Override
    protected void parseHeader() {
        // The version is checked first, so a header of another version fails before any field of
        // this layout is read.
        int version = readVersion();
        if (version != getVersion()) {
            throw new CryptoEntryParseException("Unsupported version of:" + version + " for this Header + " + getClass());
        }
        byte[] headerBytes = getHeaderBytes();
        if (headerBytes.length < 16) {
            throw new CryptoEntryParseException("crypto entry header length invalid: " + headerBytes.length);
        }
        // The token length is read as an unsigned byte, so it ranges from 0 to 255.
        int tokenLength = headerBytes[12] & 0xFF;
        // The header is 13 bytes up to and including the length byte, then the token, 2
        // extra-length bytes and 1 algorithm byte. For example, the token "ab" needs 18 bytes: the
        // token at 13–14, the extra length at 15–16 and the algorithm at 17.
        if (headerBytes.length != 16 + tokenLength) {
            throw new CryptoEntryParseException("crypto entry header length invalid: " + headerBytes.length);
        }
        // These setters clear the cached bytes, but the base constructor stores the parsed bytes
        // only after parseHeader returns, so a parsed entry still renders its original bytes.
        setKeyToken(new String(headerBytes, 13, tokenLength, StandardCharsets.UTF_8));
        setExtraLength(ByteUtils.bytesToInt(new byte[]{headerBytes[13 + tokenLength], headerBytes[14 + tokenLength]}));
        setAlgorithmId(headerBytes[15 + tokenLength] & 0xFF);
    }

    @Override
    public byte[] render() {
        if (getCachedBytes() != null) {
            return getCachedBytes();
        }
        // A null or empty token is rejected.
        if (!StringUtils.isNotEmpty(getKeyToken())) {
            throw new IllegalArgumentException("keyToken must have value");
        }
        byte[] tokenBytes = getKeyToken().getBytes(StandardCharsets.UTF_8);
        int entryLength = 16 + tokenBytes.length;
        byte[] entryBytes = new byte[entryLength];
        System.arraycopy(ByteUtils.shortToBytes((short) entryLength), 0, entryBytes, 0, 2);
        System.arraycopy(ByteUtils.shortToBytes((short) getVersion()), 0, entryBytes, 10, 2);
        entryBytes[12] = (byte) tokenBytes.length;
        System.arraycopy(tokenBytes, 0, entryBytes, 13, tokenBytes.length);
        System.arraycopy(ByteUtils.shortToBytes((short) getExtraLength()), 0, entryBytes, 13 + tokenBytes.length, 2);
        entryBytes[15 + tokenBytes.length] = (byte) getAlgorithmId();
        // The CRC covers bytes 10 to the end of the header and so leaves out its own field at
        // 2–10. It is written last because it depends on every other header byte.
        CRC32 crc32 = new CRC32();
        crc32.update(entryBytes, 10, entryLength - 10);
        System.arraycopy(ByteUtils.longToBytes(crc32.getValue()), 0, entryBytes, 2, 8);
        // The header bytes are updated here so that getHeader reflects the rendered fields.
        setHeaderBytes(entryBytes);
        byte[] extraData = getExtraData();
        byte[] rendered = entryBytes;
        // With no extra data, the header alone is the rendered form.
        if (extraData != null) {
            rendered = new byte[entryLength + extraData.length];
            System.arraycopy(entryBytes, 0, rendered, 0, entryLength);
            System.arraycopy(extraData, 0, rendered, entryLength, extraData.length);
        }
        setRenderedBytes(rendered);
        return rendered;
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
