package com.vivo.security.protocol.exception;

/**
 * Thrown when a crypto entry is asked for, or read with, a protocol version that has no entry
 * class.
 */
public class UnsupportedProtocolVersion extends RuntimeException {
    public UnsupportedProtocolVersion(String message) {
        super(message);
    }
}
