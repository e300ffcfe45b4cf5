/*
 * Checked exception carrying a numeric error code, which is logged under the video_share tag as
 * soon as the exception is built, so every instance is logged even when it is caught and handled.
 */
package com.quadedor.vv.small.videoshare;

import com.quadedor.vv.baselibrary.log.VideoLog;

public class CacheFileException extends Exception {
    /**
     * Field initializers run before the constructor body, so this prefix is already set when the
     * log line is built.
     */
    protected String messagePrefix = "CacheFileException code: ";
    /**
     * Package-private so the provider's query can copy it into its error result.
     */
    int errorCode;

    public CacheFileException(int code, String message) {
        super(message);
        this.errorCode = code;
        VideoLog.info("video_share", this.messagePrefix + code + "; message: " + message);
    }
}
