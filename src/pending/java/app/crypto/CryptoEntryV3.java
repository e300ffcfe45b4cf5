/*
 * Version-3 entry that reads the same leading fields as version 1: key-token length, UTF-8 key
 * token, two-byte serial and one-byte algorithm. It then reads three byte arrays, nonce, IV and
 * tag, each preceded by a single length byte. Parsing starts at offset 12, past ten leading bytes
 * and the two-byte version, and every field's start is the running sum of the lengths before it.
 * Each length and each body is checked against the raw data size before it is copied, so short
 * input fails with code 150. Bytes past the tag are not read here.
 */
package app.crypto;

import com.vivo.seckeysdk.utils.SecurityKeyException;

import je.SecurityLogger;

import java.io.UnsupportedEncodingException;

public class CryptoEntryV3 extends CryptoEntryBase {

    /**
     * Nonce, IV and tag as copied out of the header; they stay null until parseHeader or the
     * setters assign them.
     */
    private byte[] nonce;
    private byte[] iv;
    private byte[] tag;

    public CryptoEntryV3(boolean newlyCreated) {
        super(newlyCreated);
    }

    public CryptoEntryV3(byte[] encoded, boolean newlyCreated) throws SecurityKeyException {
        super(encoded, newlyCreated);
    }

    public int getProtocolVersion() {
        return 3;
    }

    @Override
    protected void parseHeader() throws SecurityKeyException {
        int version = getVersion();
        // A data version other than 3 throws code 181 before any field is read.
        if (version != getProtocolVersion()) {
            throw new SecurityKeyException("Unsupported version of:" + version + " for this Header + " + this.getClass(),
                    181);
        }
        int protocolVersionLength = 2;
        int keyTokenLengthLength = 1;
        int algorithmLength = 1;
        int serialLength = 2;
        // Offsets below are absolute positions in the raw data: 10 leading bytes, then the 2-byte
        // version, so the first field read sits at offset 12.
        byte[] v3Raw = getRawData();
        // parse key token length
        if (v3Raw.length < (10 + protocolVersionLength + keyTokenLengthLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] keyTokenLengthBuffer = new byte[keyTokenLengthLength];
        System.arraycopy(v3Raw, 10 + protocolVersionLength, keyTokenLengthBuffer, 0, keyTokenLengthLength);
        int keyTokenLength = HeaderCodec.toInt(keyTokenLengthBuffer);
        // parse key token
        byte[] keyTokenBuffer = new byte[keyTokenLength];
        // The key-token length is a count taken from the data, so the check includes it before
        // copying; a length byte of 4 means at least 17 bytes are required.
        if (v3Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v3Raw, 10 + protocolVersionLength + keyTokenLengthLength, keyTokenBuffer, 0, keyTokenLength);
        try {
            // UTF-8 is always available on Java platforms, so the catch is not expected to run; if
            // it did, the key token would stay unset.
            String keyToken = new String(keyTokenBuffer, "UTF-8");
            setKeyToken(keyToken);
        } catch (UnsupportedEncodingException ex) {
            SecurityLogger.error("SecurityKey", "Error: " + ex.getMessage(), ex);
        }
        // parse serial
        byte[] serialBuffer = new byte[serialLength];
        if (v3Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v3Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength, serialBuffer, 0, serialLength);
        int serial = HeaderCodec.toInt(serialBuffer);
        setSerial(serial);
        // parse algorithm
        byte[] algorithmBuffer = new byte[algorithmLength];
        if (v3Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v3Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength, algorithmBuffer, 0, algorithmLength);
        int algorithm = HeaderCodec.toInt(algorithmBuffer);
        setAlgorithm(algorithm);
        // parse nonce
        byte[] nonceLengthBuffer = new byte[1];
        // Worked offsets for a 4-byte key token: token at 13–16, serial at 17–18 and algorithm at
        // 19, so the nonce length byte is at 20 and a 12-byte nonce spans 21–32.
        if (v3Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v3Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength, nonceLengthBuffer, 0, 1);
        int nonceLength = HeaderCodec.toInt(nonceLengthBuffer);
        // A nonce length of zero yields an empty array rather than null; the same holds for the IV
        // and the tag.
        byte[] nonceBuffer = new byte[nonceLength];
        if (v3Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v3Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1, nonceBuffer, 0, nonceLength);
        setNonce(nonceBuffer);
        // parse iv
        byte[] ivLengthBuffer = new byte[1];
        // Continuing the example, the IV length byte sits at 33 and a 16-byte IV spans 34–49.
        if (v3Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v3Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength, ivLengthBuffer, 0, 1);
        int ivLength = HeaderCodec.toInt(ivLengthBuffer);
        byte[] ivBuffer = new byte[ivLength];
        if (v3Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v3Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1, ivBuffer, 0, ivLength);
        setIv(ivBuffer);
        // parse tag
        byte[] tagLengthBuffer = new byte[1];
        // The tag length byte then sits at 50 and a 16-byte tag spans 51–66, so that header needs
        // at least 67 bytes of raw data.
        if (v3Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v3Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength, tagLengthBuffer, 0, 1);
        int tagLength = HeaderCodec.toInt(tagLengthBuffer);
        byte[] tagBuffer = new byte[tagLength];
        if (v3Raw.length < (10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1 + tagLength)) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(v3Raw, 10 + protocolVersionLength + keyTokenLengthLength + keyTokenLength + serialLength + algorithmLength + 1 + nonceLength + 1 + ivLength + 1, tagBuffer, 0, tagLength);
        setTag(tagBuffer);
    }

    /**
     * The setters store the given array itself, not a copy, so later changes by the caller show
     * through here.
     */
    public void setNonce(byte[] nonce) {
        this.nonce = nonce;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public void setTag(byte[] tag) {
        this.tag = tag;
    }
}
