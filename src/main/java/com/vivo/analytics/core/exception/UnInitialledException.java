/*
 * Unchecked exception for use before initialization, plus a check helper that either throws or
 * logs depending on isDebug.
 */
package com.vivo.analytics.core.exception;

import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.PublicApi;

/**
 * 异常：未初始化的异常。
 */
@PublicApi
public class UnInitialledException extends RuntimeException {
    private static final String TAG = "UnInitialledException";
    public UnInitialledException() {
        super();
    }

    public UnInitialledException(String message) {
        super(message);
    }

    public UnInitialledException(String message, Throwable cause) {
        super(message, cause);
    }

    public UnInitialledException(Throwable cause) {
        super(cause);
    }

    /**
     * A true expect does nothing; a false one throws when isDebug is set, else logs "init
     * exception!!" with the exception and returns normally.
     */
    public static void check(boolean expect, String msg, boolean isDebug) {
        if (!expect) {
            UnInitialledException e = new UnInitialledException(msg);
            if (isDebug) {
                throw e;
            } else {
                Logger.e(TAG, "init exception!!", e);
            }
        }
    }
}
