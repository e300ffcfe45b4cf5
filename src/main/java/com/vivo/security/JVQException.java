/*
 * Checked exception carrying an integer code beside its message or cause; every constructor stores
 * the code, which getErrorCode returns.
 */
package com.vivo.security;

/** A failure of the security cipher, with the cipher's error code (501, 503, 520 ...). */
public class JVQException extends Exception {
    private final int errorCode;

    public JVQException(int errorCode) {
        // Code 501 gives the message "error code 501".
        super("error code " + errorCode);
        this.errorCode = errorCode;
    }

    public JVQException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public JVQException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
