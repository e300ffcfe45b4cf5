package com.vivo.secboxsdk;

/**
 * Stand-in for the phone maker's security box SDK (see SecBoxCipher): the error it throws, with
 * its code.
 */
public class SecBoxCipherException extends Exception {
    private final int errorCode;

    public SecBoxCipherException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
