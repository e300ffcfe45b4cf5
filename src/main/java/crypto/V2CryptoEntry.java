/*
 * Encodes and decodes the version-2 entry header. parseHeader reads the key token, extra length
 * and algorithm id out of header bytes held by AbstractCryptoEntry. render lays those fields out,
 * stamps a CRC32 over them and appends any extra data. It stores the header alone via
 * setHeaderBytes and the full result via setRenderedBytes.
 */
package crypto;

import com.vivo.security.AgentManager;
import com.vivo.security.protocol.exception.CryptoEntryParseException;
import ne.ByteUtils;
import ne.StringUtils;
import security.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class V2CryptoEntry extends AbstractCryptoEntry {
    /**
     * Written as the two bytes at offset 12 of each rendered header; parseHeader does not read it
     * back.
     */
    private int headerTag = 202;

    public V2CryptoEntry(boolean requireHeader) {
        super(requireHeader);
    }

    public V2CryptoEntry(byte[] encodedBytes, boolean requireHeader) {
        super(encodedBytes, requireHeader);
    }

    @Override
    protected void parseHeader() {
        // Rejects bytes whose version field differs from getVersion(), that is, anything other
        // than 2.
        int version = this.readVersion();
        if (version != this.getVersion()) {
            throw new CryptoEntryParseException("Unsupported version of:" + version + " for this Header + " + String.valueOf(this.getClass()));
        } else {
            byte[] headerBytes = this.getHeaderBytes();
            // The single byte at offset 14 gives the token length, and the token starts at offset
            // 15. The extra-length and algorithm-id fields that follow sit at offsets shifted by
            // that length.
            int tokenLength = ByteUtils.bytesToInt(new byte[]{headerBytes[14]});
            byte[] tokenBytes = new byte[tokenLength];
            System.arraycopy(headerBytes, 15, tokenBytes, 0, tokenLength);

            try {
                // A failed decode only logs the error and leaves the key token unchanged.
                this.setKeyToken(new String(tokenBytes, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                LogUtils.error(AgentManager.TAG, "UnsupportedEncodingException", e);
            }

            byte[] extraLengthBytes = new byte[2];
            System.arraycopy(headerBytes, 15 + tokenLength, extraLengthBytes, 0, 2);
            this.setExtraLength(ByteUtils.bytesToInt(extraLengthBytes));
            byte[] algIdBytes = new byte[1];
            System.arraycopy(headerBytes, 15 + tokenLength + 2, algIdBytes, 0, 1);
            this.setAlgorithmId(ByteUtils.bytesToInt(algIdBytes));
        }
    }

    @Override
    public byte[] render() {
        // Once rendered bytes exist, they are returned as they are; a setter clears them, so a
        // changed field is encoded again.
        if (this.getCachedBytes() != null) {
            return this.getCachedBytes();
        } else {
            // A null or empty key token is rejected before any bytes are built.
            if (!StringUtils.isNotEmpty(this.getKeyToken())) {
                throw new IllegalArgumentException("keyToken must have value");
            }

            byte[] headerTagBytes = ByteUtils.intToBytes(this.headerTag);
            byte[] verBytes = ByteUtils.shortToBytes((short)this.getVersion());
            String keyToken = this.getKeyToken();
            byte[] tokenBytes = new byte[0];

            try {
                tokenBytes = keyToken.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtils.error(AgentManager.TAG, "UnsupportedEncodingException", e);
            }

            byte[] keyTokenLengthBytes = new byte[]{(byte)tokenBytes.length};
            byte[] extraLengthBytes = ByteUtils.shortToBytes((short)this.getExtraLength());
            byte[] algIDBytes = new byte[]{(byte)this.getAlgorithmId()};
            // Worked example for a 3-byte token with two-byte version and extra-length arrays: 2 +
            // 13 + 3 + 2 = 20, so entryLength is 21. The 13 covers the length, CRC32, tag and
            // token-length bytes.
            int lengthWithoutAlgId = verBytes.length + 13 + tokenBytes.length + extraLengthBytes.length;
            int entryLength = lengthWithoutAlgId + 1;
            // Layout: [0,2) entry length, [2,10) CRC32, [10,12) version, [12,14) tag,
            // [14] token length, token, 2-byte extra length, 1-byte algorithm id
            byte[] entryBytes = new byte[entryLength];
            System.arraycopy(ByteUtils.shortToBytes((short)entryLength), 0, entryBytes, 0, 2);
            System.arraycopy(verBytes, 0, entryBytes, 10, 2);
            System.arraycopy(headerTagBytes, 0, entryBytes, 12, 2);
            System.arraycopy(keyTokenLengthBytes, 0, entryBytes, 14, 1);
            System.arraycopy(tokenBytes, 0, entryBytes, 15, tokenBytes.length);
            System.arraycopy(extraLengthBytes, 0, entryBytes, tokenBytes.length + 15, 2);
            System.arraycopy(algIDBytes, 0, entryBytes, tokenBytes.length + 17, 1);
            // CRC32 covers everything from the version field to the end of the header
            int bytesLeft = lengthWithoutAlgId - 9;
            byte[] crc32Bytes = new byte[bytesLeft];
            System.arraycopy(entryBytes, 10, crc32Bytes, 0, bytesLeft);
            CRC32 crc32 = new CRC32();
            crc32.update(crc32Bytes);
            // The checksum is written last because it is computed over bytes already in place; its
            // eight bytes fill [2,10).
            System.arraycopy(ByteUtils.longToBytes(crc32.getValue()), 0, entryBytes, 2, 8);
            // The stored header bytes exclude the extra data.
            this.setHeaderBytes(entryBytes);
            byte[] extraData = this.getExtraData();
            byte[] entryBytesWithExtraData;
            // Extra data is appended after the header, and its size is not checked against the
            // extra-length field written above.
            if (extraData != null) {
                entryBytesWithExtraData = new byte[extraData.length + entryLength];
                System.arraycopy(entryBytes, 0, entryBytesWithExtraData, 0, entryLength);
                System.arraycopy(extraData, 0, entryBytesWithExtraData, entryLength, extraData.length);
            } else {
                entryBytesWithExtraData = entryBytes;
            }

            this.setRenderedBytes(entryBytesWithExtraData);
            return entryBytesWithExtraData;
        }
    }

    public int getVersion() {
        return 2;
    }
}
