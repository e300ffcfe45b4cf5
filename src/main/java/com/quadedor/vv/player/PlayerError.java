/*
 * Describes one playback failure by its PlayerErrorType, with optional message and detail text;
 * retryTimes starts at -1 under both constructors.
 */
package com.quadedor.vv.player;

public final class PlayerError {

    public PlayerErrorType errorType;

    public String errorMessage;

    public String errorDetail;

    public int retryTimes = -1;

    public PlayerError(PlayerErrorType errorType) {
        this.errorType = errorType;
    }

    public PlayerError(PlayerErrorType errorType, String message, String detail) {
        this.errorType = errorType;
        errorMessage = message;
        errorDetail = detail;
    }

}
