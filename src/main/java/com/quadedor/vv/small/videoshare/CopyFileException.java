/*
 * CacheFileException subtype raised by the copy helpers and by the provider's query for its coded
 * failures.
 */
package com.quadedor.vv.small.videoshare;

public final class CopyFileException extends CacheFileException {
    public CopyFileException(int code, String message) {
        super(code, message);
    }
}
