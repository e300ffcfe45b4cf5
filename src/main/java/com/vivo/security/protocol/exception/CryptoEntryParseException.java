package com.vivo.security.protocol.exception;

/**
 * Thrown when the bytes of a crypto entry do not hold the header its version describes.
 */
public class CryptoEntryParseException extends RuntimeException {
    public CryptoEntryParseException(String message) {
        super(message);
    }
}
