/*
 * Holds the first-play time and error code for one error record, and its toString renders them as
 * two name=value lines.
 */
package com.vivo.playersdk.report;

public class MediaErrorInfo {
    public static final String FIRST_PLAY_TIME = "first_play_time";
    public static final String ERROR_CODE ="error_code";
    public static final String ID ="00269|006";
    public static final int VERSION = 1;
    public long mFirstPlayTime;
    public int mErrorCode;
    public int mFromClient = 0;
    public boolean mHasReported = false;

    /**
     * Without an argument the first-play time starts at 0, and mErrorCode keeps the int default of
     * 0 until a caller assigns it.
     */
    public MediaErrorInfo() {
        this.mFirstPlayTime = 0;
    }

    public MediaErrorInfo(long firPlayTIme) {
        this.mFirstPlayTime = firPlayTIme;
    }

    @Override
    public String toString() {
        StringBuilder buider =new StringBuilder();
        buider.append("FirstPlayTime").append("=").append(mFirstPlayTime).append("\n")
                .append("ErrorCode").append("=").append(mErrorCode);
        return buider.toString();
    }
}
