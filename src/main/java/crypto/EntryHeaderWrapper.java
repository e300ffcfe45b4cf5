/*
 * Exposes a CryptoEntry's header fields through EntryHeader by forwarding each getter to the
 * wrapped entry, so the values follow any later changes to that entry.
 */
package crypto;

public class EntryHeaderWrapper implements EntryHeader {
    private CryptoEntry entry;

    public EntryHeaderWrapper(CryptoEntry entry) {
        // Rejecting null here means the forwarding getters cannot fail on a missing entry later.
        if (entry == null) {
            throw new NullPointerException("CryptoEntry must not be null");
        } else {
            this.entry = entry;
        }
    }

    @Override
    public int getAlgorithmId() {
        return this.entry.getAlgorithmId();
    }

    @Override
    public String getKeyToken() {
        return this.entry.getKeyToken();
    }

    @Override
    public int getExtraLength() {
        return this.entry.getExtraLength();
    }
}
