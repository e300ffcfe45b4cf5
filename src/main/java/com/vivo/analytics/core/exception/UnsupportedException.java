/*
 * Unchecked exception naming an unsupported method; "init" produces the message "method: init,
 * unsupported!!!".
 */
package com.vivo.analytics.core.exception;

import com.vivo.analytics.PublicApi;

/**
 * SDK不支持的异常。
 */
@PublicApi
public class UnsupportedException extends RuntimeException {

    /**
     * 创建一个不支持的异常。
     *
     * @param method 不支持的方法
     */
    public UnsupportedException(String method) {
        super("method: " + method + ", unsupported!!!");
    }
}
