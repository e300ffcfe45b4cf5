package com.vivo.playersdk.model;

/**
 * One video track of a stream: its id, bitrate and size, as the player lists them.
 */
public class VideoTrackInfo {
    private String trackID;
    private int bitrate;
    private int width;
    private int height;

    public String getTrackID() {
        return trackID;
    }

    public void setTrackID(String trackID) {
        this.trackID = trackID;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "VideoTrackInfo{" + trackID + ", " + width + "x" + height + ", " + bitrate + "}";
    }
}
