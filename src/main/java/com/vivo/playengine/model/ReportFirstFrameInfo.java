/*
 * Holds the values reported when a video renders its first frame: player count, render time, cost
 * from creation and from start of play, cache size at open, codec, bitrate, resolution, and moov
 * position and size. Both constructors pass the url, the two device/codec flags and the
 * SinglePlayerFullBean to ReportBaseInfo. Every field here has a getter and a setter.
 */
package com.vivo.playengine.model;

import com.vivo.playengine.model.report.SinglePlayerFullBean;

public class ReportFirstFrameInfo extends ReportBaseInfo {

    /**
     * These fields are package-private, so classes in this package can read and write them without
     * going through the accessors.
     */
    int mPlayerCount;
    long mRenderTime;
    long mCostfromCreateTime;
    //start play -> start render
    long mCostFromStartPlayTime;
    long mCacheSizeWhenOpen;
    String mCodec;
    String mVideoBiteRate;
    String mVideoResolution;

    /**
     * Set only by the second constructor or by the setters, and 0 otherwise.
     */
    long mMoovPosition;
    long mMoovSize;



    /**
     * The parameters share the field names, so each assignment needs this.; the moov fields are
     * left at 0.
     */
    public ReportFirstFrameInfo(String url, boolean isH265, boolean isMotoPhone, int mPlayerCount, long mRenderTime, long mCostfromCreateTime, long mCostFromStartPlayTime, long mCacheSizeWhenOpen, String mCodec, String mVideoBiteRate, String mVideoResolution, SinglePlayerFullBean mSinglePlayerFullBean) {
        super(url,isH265,isMotoPhone,mSinglePlayerFullBean);
        this.mPlayerCount = mPlayerCount;
        this.mRenderTime = mRenderTime;
        this.mCostfromCreateTime = mCostfromCreateTime;
        this.mCostFromStartPlayTime = mCostFromStartPlayTime;
        this.mCacheSizeWhenOpen = mCacheSizeWhenOpen;
        this.mCodec = mCodec;
        this.mVideoBiteRate = mVideoBiteRate;
        this.mVideoResolution = mVideoResolution;
    }

    /**
     * Same as the first constructor, plus the moov position and size; the parameter names differ
     * from the fields, so this. is not needed.
     */
    public ReportFirstFrameInfo(String url, boolean isH265, boolean isMotoPhone, int playerCount, long renderTime, long costFromCreateTime,
                                long costFromStartPlayTime, long cacheSizeWhenOpen, String codec, String videoBiteRate, String videoResolution,
                                SinglePlayerFullBean mSinglePlayerFullBean, long moovPosition, long moovSize) {
        super(url, isH265, isMotoPhone, mSinglePlayerFullBean);
        mPlayerCount = playerCount;
        mRenderTime = renderTime;
        mCostfromCreateTime = costFromCreateTime;
        mCostFromStartPlayTime = costFromStartPlayTime;
        mCacheSizeWhenOpen = cacheSizeWhenOpen;
        mCodec = codec;
        mVideoBiteRate = videoBiteRate;
        mVideoResolution = videoResolution;
        mMoovPosition = moovPosition;
        mMoovSize = moovSize;
    }

    public long getCacheSizeWhenOpen() {
        return mCacheSizeWhenOpen;
    }

    public String getCodec() {
        return mCodec;
    }

    public long getCostFromStartPlayTime() {
        return mCostFromStartPlayTime;
    }

    public long getCostfromCreateTime() {
        return mCostfromCreateTime;
    }

    public long getMoovPosition() {
        return mMoovPosition;
    }

    public long getMoovSize() {
        return mMoovSize;
    }

    public int getPlayerCount() {
        return mPlayerCount;
    }

    public long getRenderTime() {
        return mRenderTime;
    }

    public String getVideoBiteRate() {
        return mVideoBiteRate;
    }

    public String getVideoResolution() {
        return mVideoResolution;
    }

    public void setCacheSizeWhenOpen(long cacheSizeWhenOpen) {
        mCacheSizeWhenOpen = cacheSizeWhenOpen;
    }

    public void setCodec(String codec) {
        mCodec = codec;
    }

    public void setCostFromStartPlayTime(long costFromStartPlayTime) {
        mCostFromStartPlayTime = costFromStartPlayTime;
    }

    public void setCostfromCreateTime(long costfromCreateTime) {
        mCostfromCreateTime = costfromCreateTime;
    }

    public void setMoovPosition(long moovPosition) {
        mMoovPosition = moovPosition;
    }

    public void setMoovSize(long moovSize) {
        mMoovSize = moovSize;
    }

    public void setPlayerCount(int playerCount) {
        mPlayerCount = playerCount;
    }

    public void setRenderTime(long renderTime) {
        mRenderTime = renderTime;
    }

    public void setVideoBiteRate(String videoBiteRate) {
        mVideoBiteRate = videoBiteRate;
    }

    public void setVideoResolution(String videoResolution) {
        mVideoResolution = videoResolution;
    }
}
