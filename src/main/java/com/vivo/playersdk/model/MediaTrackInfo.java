package com.vivo.playersdk.model;

import android.media.MediaFormat;

/**
 * One track of a media file: its index in the file and its format.
 */
public class MediaTrackInfo {
    private final int trackIndex;
    private final MediaFormat trackFormat;

    public MediaTrackInfo(int trackIndex, MediaFormat trackFormat) {
        this.trackIndex = trackIndex;
        this.trackFormat = trackFormat;
    }

    public MediaFormat getTrackFormat() {
        return trackFormat;
    }

    @Override
    public String toString() {
        return "MediaTrackInfo{" + trackIndex + ", " + trackFormat + "}";
    }
}
