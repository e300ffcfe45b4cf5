/*
 * Unchecked exception for a missing or zero appId, with a check helper that throws when isDebug is
 * true and only logs otherwise.
 */
package com.vivo.analytics.core.exception;

import com.vivo.analytics.internal.log.Logger;
import com.vivo.analytics.PublicApi;

/**
 * 异常：appId不存在或为0的异常。
 */
@PublicApi
public class NoneAppIdException extends RuntimeException {
    private static final String TAG = "NoneAppIdException";
    public NoneAppIdException() {
        super();
    }

    public NoneAppIdException(String message) {
        super(message);
    }

    public NoneAppIdException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoneAppIdException(Throwable cause) {
        super(cause);
    }

    /**
     * A false expect throws only when isDebug is set; otherwise it logs with the stack trace and
     * returns normally, so the caller keeps running.
     */
    public static void check(boolean expect, String msg, boolean isDebug) {
        if (!expect) {
            NoneAppIdException e = new NoneAppIdException(msg);
            if (isDebug) {
                throw e;
            } else {
                Logger.e(TAG, "appId is null or 0 exception!!", e);
            }
        }
    }
}
