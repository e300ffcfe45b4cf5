/*
 * Presents an entry through the narrower info view by forwarding each getter to the wrapped entry.
 * Callers get its header fields but no accessor for its cipher text.
 */
package app.crypto;

public class CryptoEntryWrapper implements CryptoEntryInfo {

    private CryptoEntry entry;

    public CryptoEntryWrapper(CryptoEntry entry) {
        // A null entry is rejected here, so every later getter call can forward without a check.
        if (entry == null) {
            throw new NullPointerException("CryptoEntry must not be null");
        }
        this.entry = entry;
    }

    @Override
    public int getAlgorithm() {
        return entry.getAlgorithm();
    }

    @Override
    public String getKeyToken() {
        return entry.getKeyToken();
    }

    @Override
    public int getSerial() {
        return entry.getSerial();
    }
}
