/*
 * Contract for an encrypted entry's header fields, attached extra data, cached encoded bytes and
 * rendering to bytes.
 */
package crypto;

public interface CryptoEntry {
    int getAlgorithmId();

    String getKeyToken();

    int getExtraLength();

    EntryHeader getHeader();

    byte[] getExtraData();

    void setEncodedBytes(byte[] bytes);

    void setKeyToken(String keyToken);

    void setExtraLength(int extraLength);

    byte[] getCachedBytes();

    void setAlgorithmId(int algorithmId);

    byte[] render();
}
