/*
 * Version-1 entry whose parseHeader pulls the key token, serial and algorithm out of the raw bytes
 * and stores them through the base-class setters. Parsing begins at offset 12, after ten leading
 * bytes and the two-byte version, and each field's position is the sum of all the lengths before
 * it. Every read is preceded by a length check, so truncated input fails with code 150.
 */
package app.crypto;

import com.vivo.seckeysdk.utils.SecurityKeyException;

import je.SecurityLogger;

import java.io.UnsupportedEncodingException;

public class CryptoEntryV1 extends CryptoEntryBase {

    public CryptoEntryV1(boolean newlyCreated) {
        super(newlyCreated);
    }

    public CryptoEntryV1(byte[] encoded, boolean newlyCreated) throws SecurityKeyException {
        super(encoded, newlyCreated);
    }

    public int getProtocolVersion() {
        return 1;
    }

    @Override
    protected void parseHeader() throws SecurityKeyException {
        int version = getVersion();
        // The header must carry this class's version; data marked 3, for instance, throws code 181
        // here before any field is read.
        if (version != getProtocolVersion()) {
            throw new SecurityKeyException("Unsupported version of:" + version + " for this Header + " + this.getClass(),
                    181);
        }
        int protocolVersionLength = 2;
        int keyTokenLengthLength = 1;
        int serialLength = 2;
        int algorithmLength = 1;
        byte[] v1Raw = getRawData();
        // Thirteen bytes are needed to reach the key-token length byte at offset 12.
        if (v1Raw.length < (10 + protocolVersionLength + keyTokenLengthLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] keyTokenLengthBuffer = new byte[keyTokenLengthLength];
        System.arraycopy(v1Raw, 10 + protocolVersionLength, keyTokenLengthBuffer, 0, keyTokenLengthLength);
        int keyTokenLength = HeaderCodec.toInt(keyTokenLengthBuffer);
        byte[] keyTokenBuffer = new byte[keyTokenLength];
        // The key-token length comes from the data itself, so the bounds check includes it before
        // copying; a length of 5 needs at least 18 bytes.
        if (v1Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v1Raw, 10 + protocolVersionLength + keyTokenLengthLength, keyTokenBuffer, 0, keyTokenLength);
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run; if it did, the key token would stay unset and parsing would go on.
            String keyToken = new String(keyTokenBuffer, "UTF-8");
            setKeyToken(keyToken);
        } catch (UnsupportedEncodingException ex) {
            SecurityLogger.error("SecurityKey", "Error: " + ex.getMessage(), ex);
        }
        // The serial follows the key token directly: with a 5-byte token it occupies offsets 18
        // and 19, and the algorithm byte sits at 20.
        byte[] serialBuffer = new byte[serialLength];
        if (v1Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v1Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength, serialBuffer, 0, serialLength);
        int serial = HeaderCodec.toInt(serialBuffer);
        setSerial(serial);
        byte[] algorithmBuffer = new byte[algorithmLength];
        if (v1Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v1Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength, algorithmBuffer, 0, algorithmLength);
        int algorithm = HeaderCodec.toInt(algorithmBuffer);
        setAlgorithm(algorithm);
    }
}
