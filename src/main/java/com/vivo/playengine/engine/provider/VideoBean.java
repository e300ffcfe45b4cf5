/*
 * Plain holder of one video row's values, with a getter and setter for each field except
 * mRecyclerId, which has only a getter. Nothing in it converts or checks the values.
 */
package com.vivo.playengine.engine.provider;

/**
 * One MediaStore video row as VideoProvider reads it.
 */
public class VideoBean {
    /**
     * An int, 0 until setVideoId is called.
     */
    private int mVideoId;
    private long mVideoSize;
    private String mData;
    private String mResolution;
    private String mDiaplayName;
    private long mDuration;
    private String mMimeType;
    /**
     * Held as a String rather than a flag; null until set.
     */
    private String mLivePhoto;
    /**
     * An int, 0 until set.
     */
    private int mOrientation;
    private String mQuanPin;
    /**
     * No setter or constructor writes this field, so getRecyclerId returns null for every
     * instance.
     */
    private String mRecyclerId;

    public int getVideoId() {
        return mVideoId;
    }

    public void setVideoId(int videoId) {
        mVideoId = videoId;
    }

    public long getVideoSize() {
        return mVideoSize;
    }

    public void setVideoSize(long videoSize) {
        mVideoSize = videoSize;
    }

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }

    public String getResolution() {
        return mResolution;
    }

    public void setResolution(String resolution) {
        mResolution = resolution;
    }

    public String getDiaplayName() {
        return mDiaplayName;
    }

    public void setDiaplayName(String diaplayName) {
        mDiaplayName = diaplayName;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public String getLivePhoto() {
        return mLivePhoto;
    }

    public void setLivePhoto(String livePhoto) {
        mLivePhoto = livePhoto;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public String getQuanPin() {
        return mQuanPin;
    }

    public void setQuanPin(String quanPin) {
        mQuanPin = quanPin;
    }

    public String getRecyclerId() {
        return mRecyclerId;
    }
}
