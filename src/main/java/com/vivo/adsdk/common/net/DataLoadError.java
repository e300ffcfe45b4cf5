/*
 * Carries the outcome of a failed ad data load: a numeric error code fixed at construction, plus
 * an optional server result code and message, display texts and an upgrade flag that loaders fill
 * in through the setters.
 */
package com.vivo.adsdk.common.net;

/**
 * Extends Throwable directly rather than Exception, so a catch of Exception does not catch it; it
 * has to be caught as DataLoadError or Throwable.
 */
public class DataLoadError extends Throwable {
    public static final int ERROR_AD_DECODE_ERROR = 106;
    public static final int ERROR_AD_SUBCODE_ERROR = 105;
    public static final int ERROR_CONNECTION_NULL = 112;
    public static final int ERROR_CONNECT_FAILED = 101;
    public static final int ERROR_CONNECT_FAILED_EOF_EXCEPTION = 109;
    public static final int ERROR_CONNECT_FAILED_IOEXCEPTION = 110;
    public static final int ERROR_CONTEXT_NULL = 111;
    public static final int ERROR_DATABASE_ERROR = 104;
    public static final int ERROR_ENCRYPT_FAILED = 108;
    public static final int ERROR_EXECUTE_EXCEPTION = 113;
    /**
     * The numbered codes run from 101 to 113 with none repeated, and -1 marks the absence of a
     * valid error.
     */
    public static final int ERROR_INVALIDE = -1;
    public static final int ERROR_PARSER_EXCEPTION = 102;
    public static final int ERROR_SERVER_EXCEPTION = 103;
    public static final int ERROR_TIMEOUT_FAILED = 107;
    private String mErrorHfiveUrl;
    private String mErrorLoadMessage;
    private String mErrorToast;
    private boolean mErrorUpgrade = false;
    /**
     * Starts at -1 and stays there until setResultCode is called, so -1 means no result code was
     * recorded.
     */
    private int mResultCode = -1;
    private String mResultMessage;
    /**
     * Set only by the constructor and has no setter, so the code never changes after the object is
     * created.
     */
    private int mErrorCode;

    public DataLoadError(int errorCode) {
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorHfiveUrl() {
        return mErrorHfiveUrl;
    }

    public String getErrorLoadMessage() {
        return mErrorLoadMessage;
    }

    public String getErrorToast() {
        return mErrorToast;
    }

    public boolean getErrorUpgrade() {
        return mErrorUpgrade;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public String getResultMessage() {
        return mResultMessage;
    }

    public void setErrorHfiveUrl(String errorHfiveUrl) {
        mErrorHfiveUrl = errorHfiveUrl;
    }

    public void setErrorLoadMessage(String errorLoadMessage) {
        mErrorLoadMessage = errorLoadMessage;
    }

    public void setErrorToast(String errorToast) {
        mErrorToast = errorToast;
    }

    public void setErrorUpgrade(boolean errorUpgrade) {
        mErrorUpgrade = errorUpgrade;
    }

    public void setResultCode(int resultCode) {
        mResultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        mResultMessage = resultMessage;
    }
}
