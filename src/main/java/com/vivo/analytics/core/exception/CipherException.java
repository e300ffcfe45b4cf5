/*
 * Unchecked exception for cipher failures; its message is the given text prefixed with
 * "CipherException:".
 */
package com.vivo.analytics.core.exception;

import com.vivo.analytics.PublicApi;

/**
 * Cipher运算时抛出的异常。
 */
@PublicApi
public class CipherException extends RuntimeException {

    /**
     * 构造一个对象。
     *
     * @param msg 异常信息
     */
    public CipherException(String msg) {
        super("CipherException:" + msg);
    }
}
