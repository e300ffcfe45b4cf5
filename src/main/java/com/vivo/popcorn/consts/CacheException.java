/*
 * Checked I/O error for the cache layer that carries an integer code and a message alongside an
 * optional cause.
 */
package com.vivo.popcorn.consts;

import androidx.annotation.Nullable;

import java.io.IOException;

public class CacheException extends IOException {
    private int code;
    private String message;

    public CacheException(int code, String message, @Nullable Throwable throwable) {
        super(throwable);
        this.code = code;
        this.message = message;
    }

}
