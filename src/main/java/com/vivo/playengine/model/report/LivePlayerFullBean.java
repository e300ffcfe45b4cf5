package com.vivo.playengine.model.report;

/**
 * The live-play report: the times (ms) of each step from preparing to the first decoded frames,
 * and the first error as JSON.
 */
public class LivePlayerFullBean {
    public String mErrorInfo;
    public long mLivePreparingTime;
    public long mLivePreparedTime;
    public long mLiveStartPullTime;
    public long mRenderStartedTime;
    public long mDnsOpenTime;
    public long mDnsFinishedTime;
    public long mTcpOpenTime;
    public long mTcpFinishedTime;
    public long mHttpOpenTime;
    public long mHttpFinishedTime;
    public long mOpenInputTime;
    public long mFindStreamInfoTime;
    public long mCodecPreparedTime;
    public long mAudioDecodedTime;
    public long mVideoDecodedTime;
}
