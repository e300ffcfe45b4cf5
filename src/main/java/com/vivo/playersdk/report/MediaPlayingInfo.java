/*
 * Holds one playback's loading statistics: auto and seek loading counts and intervals, total play
 * duration and first-play time, with constants naming each field for reporting. Both constructors
 * start every counter at 0, and the second also takes the first-play time.
 */
package com.vivo.playersdk.report;

public class MediaPlayingInfo {
    public static final String FIRST_PLAY_TIME = "first_play_time";
    public static final String AUTO_LOADING_COUNT = "auto_loading_count";
    public static final String AUTO_LOADING_INTERVAL = "auto_loading_interval";
    public static final String SEEK_LOADING_COUNT = "seek_loading_count";
    public static final String SEEK_LOADING_INTERVAL = "seek_loading_interval";
    public static final String TOTAL_PLAY_DURATION = "total_play_duration";
    public static final String ID="00268|006";
    public static final int VERSION = 1;
    public long mFirstPlayTime;
    public int mAutoLoadingCount;
    public int mAutoLoadingInterval;
    public int mSeekLoadingCount;
    public int mSeekLoadingInterval;
    public long mPlayingDuration;

    public int mFromClient = 0;

    public boolean mHasReported = false;

    /**
     * Sets every value to 0 explicitly, which matches the Java defaults for these fields.
     */
    public MediaPlayingInfo() {
        this.mFirstPlayTime = 0;
        this.mAutoLoadingCount = 0;
        this.mAutoLoadingInterval = 0;
        this.mSeekLoadingCount = 0;
        this.mSeekLoadingInterval = 0;
        this.mPlayingDuration = 0;
    }

    /**
     * Same as the default constructor, except that the first-play time comes from the argument.
     */
    public MediaPlayingInfo (long firPlayTIme) {
        this.mAutoLoadingCount = 0;
        this.mAutoLoadingInterval = 0;
        this.mSeekLoadingCount = 0;
        this.mSeekLoadingInterval = 0;
        this.mPlayingDuration = 0;
        this.mFirstPlayTime = firPlayTIme;
    }

    @Override
    public String toString () {
        StringBuilder buider =new StringBuilder();
        // Prints one name=value line per field in declaration order with no trailing newline, e.g.
        // a new object ends with "PlayingDuration=0".
        buider.append("FirstPlayeTime").append("=").append(mFirstPlayTime).append("\n")
                .append("AutoLoadingCount").append("=").append(mAutoLoadingCount).append("\n")
                .append("AutoLoadingInterval").append("=").append(mAutoLoadingInterval).append("\n")
                .append("SeekLoadingCount").append("=").append(mSeekLoadingCount).append("\n")
                .append("SeekLoadingInterval").append("=").append(mSeekLoadingInterval).append("\n")
                .append("PlayingDuration").append("=").append(mPlayingDuration);
        return buider.toString();
    }

}
