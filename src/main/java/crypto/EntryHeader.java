/*
 * Read-only view of an entry's algorithm id, key token and extra length.
 */
package crypto;

public interface EntryHeader {
    int getAlgorithmId();

    String getKeyToken();

    int getExtraLength();
}
