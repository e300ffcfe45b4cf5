/*
 * Plain holder, with only public fields, of what a profile screen was opened with: the uploader,
 * where it came from, the playing video, and request and scene data.
 */
package com.quadedor.vv.uploader.ugcuploader.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UserDetailBean implements Serializable {
    public String mAvatar;
    public String mFromChannelId;
    public String mSource;
    public String mUploaderId;
    public String mUpdateIconUrl;
    public String mNickname;
    public String mPlayingVideoId;
    public String mFromAggregationId;
    public int mPosition;
    public String mPageVisitId;
    public String mRequestId;
    public String mRequestTime;
    public int mEnterStyle;
    public boolean mIsUploaderActivity;
    public boolean mBlockLowQualityWorks;
    /**
     * VideoLocationGuideController treats the value 1302 as the activity scene.
     */
    public int mSceneType;
    public int mUserType;
    public boolean mIsFirstReq = false;
    public String mAlgId;
}
