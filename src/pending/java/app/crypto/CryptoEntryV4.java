/*
 * Version-4 entry that both builds and reads its own binary header. encode lays out a two-byte
 * total length and an eight-byte slot for a CRC32 checksum, then the version, key token, serial
 * and algorithm. These are followed by nonce, IV, tag and salt, each with a one-byte length, and
 * by extension, payload and trailer, each with a four-byte length. It then fills in the checksum
 * over everything from offset 10 and appends the cipher text. parseHeader walks the same fields in
 * the same order from offset 12, checking each length against the raw data before copying. Because
 * both methods share this layout, a change to the field order in one must be mirrored in the
 * other.
 */
package app.crypto;

import com.vivo.seckeysdk.utils.SecurityKeyException;

import je.SecurityLogger;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class CryptoEntryV4 extends CryptoEntryBase {

    /**
     * Header fields filled by parseHeader or the setters. encode requires nonce, IV, tag and salt
     * to be non-null, while a null extension, payload or trailer is encoded as empty.
     */
    private byte[] nonce;
    private byte[] iv;
    private byte[] tag;
    private byte[] salt;
    private byte[] extension;
    private byte[] payload;
    private byte[] trailer;

    public CryptoEntryV4(boolean newlyCreated) {
        super(newlyCreated);
    }

    public CryptoEntryV4(byte[] encoded, boolean newlyCreated) throws SecurityKeyException {
        super(encoded, newlyCreated);
    }

    public int getProtocolVersion() {
        return 4;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    /**
     * Getters return the stored array itself, not a copy, so a caller's changes reach the fields
     * that encode reads.
     */
    public byte[] getSalt() {
        return salt;
    }

    public void setTrailer(byte[] trailer) {
        this.trailer = trailer;
    }

    public byte[] getExtension() {
        return extension;
    }

    public byte[] getPayload() {
        return payload;
    }

    public byte[] getTrailer() {
        return trailer;
    }

    /**
     * Builds the header plus the cipher text as one array. If getEncoded already returns bytes,
     * they are handed back as they are, so the fields are not re-read while that stored value is
     * non-null.
     */
    public byte[] encode() throws SecurityKeyException {
        byte[] finalEncode = getEncoded();
        if (finalEncode != null) {
            return finalEncode;
        }
        // A key token that StringUtil.isNotEmpty rejects stops encoding with code 181 before
        // anything is built.
        if (!StringUtil.isNotEmpty(getKeyToken())) {
            throw new SecurityKeyException("keyToken must have value", 181);
        }
        // Version and serial are narrowed to short before encoding; parseHeader reads each back
        // from a two-byte field.
        byte[] protocolVersion = HeaderCodec.shortToBytes((short) this.getProtocolVersion());
        String keyToken = getKeyToken();
        byte[] keyTokenBytes = new byte[0];
        // UTF-8 is always available on Java platforms; were the catch ever reached, keyTokenBytes
        // would stay empty and a length of 0 would be written.
        try {
            keyTokenBytes = keyToken.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            SecurityLogger.error("SecurityKey", "Error: " + ex.getMessage(), ex);
        }
        byte[] keyTokenLengthBytes = new byte[1];
        // Each one-byte length field holds the low eight bits of its array's length through the
        // (byte) cast, and parseHeader reads it back from a single byte.
        keyTokenLengthBytes[0] = (byte) keyTokenBytes.length;
        byte[] serial = HeaderCodec.shortToBytes((short) getSerial());
        byte[] algorithm = new byte[1];
        algorithm[0] = (byte) getAlgorithm();
        // Nonce, IV, tag and salt are dereferenced without a null check, so each must be set
        // before encoding or the .length access throws NullPointerException.
        byte[] nonce = getNonce();
        byte[] nonceLength = new byte[1];
        nonceLength[0] = (byte) nonce.length;
        byte[] iv = getIv();
        byte[] ivLength = new byte[1];
        ivLength[0] = (byte) iv.length;
        byte[] tag = getTag();
        byte[] tagLength = new byte[1];
        tagLength[0] = (byte) tag.length;
        byte[] salt = getSalt();
        byte[] saltLength = new byte[1];
        saltLength[0] = (byte) salt.length;

        // A missing extension, payload or trailer is replaced by an empty array and written back
        // to its field, so after an encode that gets this far their getters return empty arrays
        // rather than null.
        this.extension = extension == null ? new byte[0] : extension;
        this.payload = payload == null ? new byte[0] : payload;
        this.trailer = trailer == null ? new byte[0] : trailer;

        // parseHeader reads each of these three lengths back from four bytes.
        byte[] extensionLength = HeaderCodec.intToBytes(extension.length);
        byte[] payloadLength = HeaderCodec.intToBytes(payload.length);
        byte[] trailerLength = HeaderCodec.intToBytes(trailer.length);

        // The literal 2 is the total-length prefix, each 1 is a one-byte length field and the
        // final 8 is the checksum slot; the cipher text is not counted. Example, taking version
        // and serial as two bytes and the three large lengths as four, as parseHeader reads them:
        // key token "ab", a 12-byte nonce, 16-byte IV, 16-byte tag, no salt and empty extension,
        // payload and trailer give 2+2+2+1+2+1+1+12+1+16+1+16+1+0+4+4+4+8 = 78.
        int totalLen = protocolVersion.length + 2 + keyTokenBytes.length + 1 + serial.length + algorithm.length + 1 +
                nonce.length + 1 + iv.length + 1 + tag.length + 1 + salt.length + extensionLength.length + extension.length +
                payloadLength.length + payload.length + trailerLength.length + trailer.length  + 8;
        byte[] finalHeader = new byte[totalLen];

        int offset = 0;

        // The total length is stored as a short covering only the header; the example's 78 is
        // written starting at offset 0.
        byte[] totalLength = HeaderCodec.shortToBytes((short) totalLen);
        System.arraycopy(totalLength, 0, finalHeader, offset, totalLength.length);
        offset += totalLength.length;

        // room for the CRC32 checksum, filled in once the rest is written
        offset += 8;

        // Writing resumes at offset 10, which is where parseEntryFlagged and parseHeader expect
        // the version.
        System.arraycopy(protocolVersion, 0, finalHeader, offset, protocolVersion.length);
        offset += protocolVersion.length;

        System.arraycopy(keyTokenLengthBytes, 0, finalHeader, offset, keyTokenLengthBytes.length);
        offset += keyTokenLengthBytes.length;

        System.arraycopy(keyTokenBytes, 0, finalHeader, offset, keyTokenBytes.length);
        offset += keyTokenBytes.length;

        System.arraycopy(serial, 0, finalHeader, offset, serial.length);
        offset += serial.length;

        System.arraycopy(algorithm, 0, finalHeader, offset, algorithm.length);
        offset += algorithm.length;

        System.arraycopy(nonceLength, 0, finalHeader, offset, nonceLength.length);
        offset += nonceLength.length;

        System.arraycopy(nonce, 0, finalHeader, offset, nonce.length);
        offset += nonce.length;

        System.arraycopy(ivLength, 0, finalHeader, offset, ivLength.length);
        offset += ivLength.length;

        System.arraycopy(iv, 0, finalHeader, offset, iv.length);
        offset += iv.length;

        System.arraycopy(tagLength, 0, finalHeader, offset, tagLength.length);
        offset += tagLength.length;

        System.arraycopy(tag, 0, finalHeader, offset, tag.length);
        offset += tag.length;

        // In the example the salt length byte 0 sits at offset 65, after the tag at 49–64, and no
        // salt bytes follow.
        System.arraycopy(saltLength, 0, finalHeader, offset, saltLength.length);
        offset += saltLength.length;
        System.arraycopy(salt, 0, finalHeader, offset, salt.length);
        offset += salt.length;

        // In the example the extension, payload and trailer lengths fill offsets 66–69, 70–73 and
        // 74–77, ending exactly at totalLen 78.
        System.arraycopy(extensionLength, 0, finalHeader, offset, extensionLength.length);
        offset += extensionLength.length;
        System.arraycopy(extension, 0, finalHeader, offset, extension.length);
        offset += extension.length;

        System.arraycopy(payloadLength, 0, finalHeader, offset, payloadLength.length);
        offset += payloadLength.length;
        System.arraycopy(payload, 0, finalHeader, offset, payload.length);
        offset += payload.length;

        System.arraycopy(trailerLength, 0, finalHeader, offset, trailerLength.length);
        offset += trailerLength.length;
        System.arraycopy(trailer, 0, finalHeader, offset, trailer.length);

        // The checksum covers every header byte from offset 10 to the end, which is totalLen minus
        // the 2-byte prefix and the 8-byte slot: 68 bytes in the example. Leaving the prefix and
        // the slot out is what lets the slot be filled after the sum is computed.
        byte[] forChecksum = new byte[totalLen - 2 - 8];
        System.arraycopy(finalHeader, 10, forChecksum, 0, forChecksum.length);
        CRC32 crc32 = new CRC32();
        crc32.update(forChecksum);

        byte[] checksum = HeaderCodec.longToBytes(crc32.getValue());
        // CRC32.getValue returns a 32-bit value held in a long; longToBytes writes it into the
        // slot starting at offset 2.
        System.arraycopy(checksum, 0, finalHeader, 2, checksum.length);

        // The header is stored on its own before the cipher text is appended; a null cipher text
        // leaves the encoding as the header alone.
        setHeader(finalHeader);
        byte[] suffix = getCipherText();
        byte[] finalHeaderWithSuffix;
        if (suffix != null) {
            finalHeaderWithSuffix = new byte[finalHeader.length + suffix.length];
            System.arraycopy(finalHeader, 0, finalHeaderWithSuffix, 0, finalHeader.length);
            System.arraycopy(suffix, 0, finalHeaderWithSuffix, finalHeader.length, suffix.length);
        } else {
            finalHeaderWithSuffix = finalHeader;
        }
        // Stored through setEncoded, which the check at the top of encode consults on later calls.
        setEncoded(finalHeaderWithSuffix);
        return finalHeaderWithSuffix;
    }

    /**
     * Reads the field sequence that encode writes, with each field's start being the sum of all
     * the lengths before it. Every length taken from the data is checked against the raw array
     * before the matching copy, and any shortfall throws code 150.
     */
    @Override
    protected void parseHeader() throws SecurityKeyException {
        int version = getVersion();
        // A data version other than 4 throws code 181 before any field is read.
        if (version != getProtocolVersion()) {
            throw new SecurityKeyException("Unsupported version of:" + version + " for this Header + " + this.getClass(),
                    181);
        }
        int protocolVersionLength = 2;
        int keyTokenLengthLength = 1;
        int serialLength = 2;
        int algorithmLength = 1;
        byte[] v4Raw = getRawData();
        // parse the key token length
        if (v4Raw.length < (10 + protocolVersionLength + keyTokenLengthLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] keyTokenLengthBuffer = new byte[keyTokenLengthLength];
        System.arraycopy(v4Raw, 10 + protocolVersionLength, keyTokenLengthBuffer, 0, keyTokenLengthLength);
        int keyTokenLength = HeaderCodec.toInt(keyTokenLengthBuffer);

        // parse the keyToken
        byte[] keyTokenBuffer = new byte[keyTokenLength];
        // Using the encode example, a key-token length of 2 requires at least 15 bytes here, and
        // the token then spans offsets 13–14.
        if (v4Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v4Raw, 10 + protocolVersionLength + keyTokenLengthLength, keyTokenBuffer, 0, keyTokenLength);
        try {
            // UTF-8 is always available on Java platforms, so the catch is not expected to run; if
            // it did, the key token would stay unset.
            String keyToken1 = new String(keyTokenBuffer, "UTF-8");
            setKeyToken(keyToken1);
        } catch (UnsupportedEncodingException ex) {
            SecurityLogger.error("SecurityKey", "Error: " + ex.getMessage(), ex);
        }

        // parse the serial
        byte[] serialBuffer = new byte[serialLength];
        if (v4Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v4Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength, serialBuffer, 0, serialLength);
        int serial = HeaderCodec.toInt(serialBuffer);
        setSerial(serial);

        // parse the algorithm
        byte[] algorithmBuffer = new byte[algorithmLength];
        if (v4Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v4Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength, algorithmBuffer, 0, algorithmLength);
        int algorithm = HeaderCodec.toInt(algorithmBuffer);
        setAlgorithm(algorithm);

        // parse the nonce length
        byte[] nonceLengthBuffer = new byte[1];
        // Nonce, IV, tag and salt each carry a one-byte length prefix; a zero length yields an
        // empty array rather than null.
        if (v4Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v4Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength, nonceLengthBuffer, 0, 1);
        int nonceLength = HeaderCodec.toInt(nonceLengthBuffer);
        // parse nonce
        byte[] nonceBuffer = new byte[nonceLength];
        if (v4Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v4Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1, nonceBuffer, 0, nonceLength);
        setNonce(nonceBuffer);

        // parse the iv length
        byte[] ivLengthBuffer = new byte[1];
        if (v4Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v4Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength, ivLengthBuffer, 0, 1);
        int ivLength = HeaderCodec.toInt(ivLengthBuffer);
        // parse the iv
        byte[] ivBuffer = new byte[ivLength];
        if (v4Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v4Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1, ivBuffer, 0, ivLength);
        setIv(ivBuffer);

        // parse the tag length
        byte[] tagLengthBuffer = new byte[1];
        if (v4Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v4Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength, tagLengthBuffer, 0, 1);
        int tagLength = HeaderCodec.toInt(tagLengthBuffer);
        // parse the tag
        byte[] tagBuffer = new byte[tagLength];
        if (v4Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1 + tagLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v4Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1, tagBuffer, 0, tagLength);
        setTag(tagBuffer);

        // parse the salt length
        byte[] saltLengthBuffer = new byte[1];
        // In the encode example the salt length byte is read from offset 65.
        if (v4Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1 + tagLength + 1)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v4Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1 + tagLength, saltLengthBuffer, 0, 1);
        int saltLength = HeaderCodec.toInt(saltLengthBuffer);
        // parse the salt
        byte[] saltBuffer = new byte[saltLength];
        if (v4Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1 + tagLength + 1 + saltLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v4Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1 + tagLength + 1, saltBuffer, 0, saltLength);
        setSalt(saltBuffer);

        // parse the extension length
        int extensionLengthLength = 4;
        byte[] extensionLengthBuffer = new byte[extensionLengthLength];
        // The extension length takes four bytes, read at offsets 66–69 in the example.
        if (v4Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1 + tagLength + 1 + saltLength + extensionLengthLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v4Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1 + tagLength + 1 + saltLength, extensionLengthBuffer, 0, extensionLengthLength);
        int extensionLength = HeaderCodec.toInt(extensionLengthBuffer);
        // parse the extension
        if (extensionLength < 0 || extensionLength > v4Raw.length - (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1 + tagLength + 1 + saltLength + extensionLengthLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] extensionBuffer = new byte[extensionLength];
        System.arraycopy(v4Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1 + tagLength + 1 + saltLength + extensionLengthLength, extensionBuffer, 0, extensionLength);
        setExtension(extensionBuffer);

        // parse the payload length
        int payloadLengthLength = 4;
        byte[] payloadLengthBuffer = new byte[payloadLengthLength];
        // The payload length field starts right after the extension bytes; with an empty extension
        // it sits at offset 70.
        if (v4Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1 + tagLength + 1 + saltLength + extensionLengthLength + extensionLength + payloadLengthLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v4Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1 + tagLength + 1 + saltLength + extensionLengthLength + extensionLength, payloadLengthBuffer, 0, payloadLengthLength);
        int payloadLength = HeaderCodec.toInt(payloadLengthBuffer);
        // parse the payload
        if (payloadLength < 0 || payloadLength > v4Raw.length - (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1 + tagLength + 1 + saltLength + extensionLengthLength + extensionLength + payloadLengthLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] payloadBuffer = new byte[payloadLength];
        System.arraycopy(v4Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1 + tagLength + 1 + saltLength + extensionLengthLength + extensionLength + payloadLengthLength, payloadBuffer, 0, payloadLength);
        setPayload(payloadBuffer);

        // parse the trailer length
        int trailerLengthLength = 4;
        byte[] trailerLengthBuffer = new byte[trailerLengthLength];
        // The trailer length follows the payload; in the 78-byte example it occupies offsets
        // 74–77. A trailer length of 0 then fits exactly, since 0 is not more than the 0 bytes
        // left.
        if (v4Raw.length < ((10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1 + tagLength + 1 + saltLength + extensionLengthLength + extensionLength + payloadLengthLength + payloadLength + trailerLengthLength))) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v4Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1 + tagLength + 1 + saltLength + extensionLengthLength + extensionLength + payloadLengthLength + payloadLength, trailerLengthBuffer, 0, trailerLengthLength);
        int trailerLength = HeaderCodec.toInt(trailerLengthBuffer);
        // parse the trailer
        if (trailerLength < 0 || trailerLength > v4Raw.length - (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1 + tagLength + 1 + saltLength + extensionLengthLength + extensionLength + payloadLengthLength + payloadLength + trailerLengthLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] trailerBuffer = new byte[trailerLength];
        System.arraycopy(v4Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1 + tagLength + 1 + saltLength + extensionLengthLength + extensionLength + payloadLengthLength + payloadLength + trailerLengthLength, trailerBuffer, 0, trailerLength);
        // parseHeader reads no bytes past the trailer.
        setTrailer(trailerBuffer);
    }

    public byte[] getNonce() {
        return nonce;
    }

    public void setNonce(byte[] nonce) {
        this.nonce = nonce;
    }

    public byte[] getIv() {
        return iv;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public byte[] getTag() {
        return tag;
    }

    public void setTag(byte[] tag) {
        this.tag = tag;
    }

    /**
     * setSalt and setExtension store the array as given; parseHeader passes them freshly copied
     * buffers.
     */
    public void setSalt(byte[] salt) {
        this.salt = salt;
    }

    public void setExtension(byte[] extension) {
        this.extension = extension;
    }
}
