package com.vivo.adsdk.common.exception;

/**
 * SDK异常
 */
public class SdkException extends Exception {
    /**
     * @param message 异常内容
     */
    public SdkException(String message) {
        // Only a message is kept; no cause is chained to this exception.
        super(message);
    }
}
