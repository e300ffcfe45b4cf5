package crypto;

import com.vivo.security.protocol.exception.CryptoEntryParseException;

import ne.ByteUtils;

/**
 * What every entry version holds: the header fields, the extra data (the body that follows the
 * header) and the bytes last rendered or parsed. Every header starts with its own length in two
 * bytes, and carries its version at bytes 10 and 11; each version reads and writes the rest.
 */
public abstract class AbstractCryptoEntry implements CryptoEntry {
    /**
     * As the factory was given it; both versions read and render the same either way.
     */
    private final boolean requireHeader;
    private int algorithmId;
    private String keyToken;
    private int extraLength;
    private byte[] extraData;
    private byte[] headerBytes;
    private byte[] renderedBytes;

    /**
     * A new entry, filled by its setters and then rendered.
     */
    protected AbstractCryptoEntry(boolean requireHeader) {
        this.requireHeader = requireHeader;
    }

    /**
     * An entry read from encodedBytes: the header, then the extra data after it.
     */
    protected AbstractCryptoEntry(byte[] encodedBytes, boolean requireHeader) {
        this.requireHeader = requireHeader;
        if (encodedBytes == null || encodedBytes.length < 12) {
            throw new CryptoEntryParseException("crypto entry too short");
        }
        int headerLength = ByteUtils.bytesToInt(new byte[]{encodedBytes[0], encodedBytes[1]});
        if (headerLength < 12 || headerLength > encodedBytes.length) {
            throw new CryptoEntryParseException("crypto entry header length invalid: " + headerLength);
        }
        headerBytes = new byte[headerLength];
        System.arraycopy(encodedBytes, 0, headerBytes, 0, headerLength);
        if (encodedBytes.length > headerLength) {
            extraData = new byte[encodedBytes.length - headerLength];
            System.arraycopy(encodedBytes, headerLength, extraData, 0, extraData.length);
        }
        parseHeader();
        renderedBytes = encodedBytes;
    }

    /**
     * Reads the version's fields from getHeaderBytes().
     */
    protected abstract void parseHeader();

    public abstract int getVersion();

    /**
     * The version written at bytes 10 and 11 of the header.
     */
    protected int readVersion() {
        return ByteUtils.bytesToInt(new byte[]{headerBytes[10], headerBytes[11]});
    }

    protected byte[] getHeaderBytes() {
        return headerBytes;
    }

    protected void setHeaderBytes(byte[] headerBytes) {
        this.headerBytes = headerBytes;
    }

    protected void setRenderedBytes(byte[] renderedBytes) {
        this.renderedBytes = renderedBytes;
    }

    @Override
    public byte[] getCachedBytes() {
        return renderedBytes;
    }

    @Override
    public EntryHeader getHeader() {
        return new EntryHeaderWrapper(this);
    }

    /**
     * The body the entry carries after its header.
     */
    @Override
    public void setEncodedBytes(byte[] bytes) {
        extraData = bytes;
        renderedBytes = null;
    }

    @Override
    public byte[] getExtraData() {
        return extraData;
    }

    @Override
    public int getAlgorithmId() {
        return algorithmId;
    }

    @Override
    public void setAlgorithmId(int algorithmId) {
        this.algorithmId = algorithmId;
        renderedBytes = null;
    }

    @Override
    public String getKeyToken() {
        return keyToken;
    }

    @Override
    public void setKeyToken(String keyToken) {
        this.keyToken = keyToken;
        renderedBytes = null;
    }

    @Override
    public int getExtraLength() {
        return extraLength;
    }

    @Override
    public void setExtraLength(int extraLength) {
        this.extraLength = extraLength;
        renderedBytes = null;
    }
}
