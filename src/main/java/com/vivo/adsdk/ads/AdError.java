package com.vivo.adsdk.ads;

/**
 * Why no ad was shown: a code and a message for the host.
 */
public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode) {
        this(errorCode, "");
    }

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public String toString() {
        return "AdError{errorCode=" + errorCode + ", errorMsg='" + errorMsg + "'}";
    }
}
