/*
 * Contract for an encrypted entry: its header fields plus its cipher text.
 */
package app.crypto;

public interface CryptoEntry {

    int getAlgorithm();

    String getKeyToken();

    int getSerial();

    CryptoEntryInfo getInfo();

    byte[] getCipherText();
}
