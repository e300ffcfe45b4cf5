/*
 * Header-only view of an entry: algorithm, key token and serial, with no cipher text.
 */
package app.crypto;

public interface CryptoEntryInfo {

    int getAlgorithm();

    String getKeyToken();

    int getSerial();
}
