/*
 * Unchecked exception that hands the caller's message to RuntimeException unchanged, with no
 * cause.
 */
package com.vivo.analytics.core.exception;

import com.vivo.analytics.PublicApi;

/**
 * SDK 不支持的异常。
 */
@PublicApi
public class UnsupportedSDKException extends RuntimeException {

    public UnsupportedSDKException(String msg) {
        super(msg);
    }
}
