package com.vivo.seckeysdk.utils;

/**
 * A failure of the security key SDK, with the SDK's error code.
 */
public class SecurityKeyException extends Exception {
    final int errorCode;

    public SecurityKeyException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
