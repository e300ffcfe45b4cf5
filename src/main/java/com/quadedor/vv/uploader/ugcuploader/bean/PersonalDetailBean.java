/*
 * Holds an uploader's profile as Gson parses it from JSON, each field bound to the key named in
 * its SerializedName annotation: identity, avatars, live-room ids, counts, source data and video
 * lists. After parsing, values change only through the four setters and the public fields.
 */
package com.quadedor.vv.uploader.ugcuploader.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.account.AvatarFrame;
import com.quadedor.vv.online.model.Videos;

import java.io.Serializable;
import java.util.List;

/**
 * Keeps the class and its members through code shrinking, so the reflection Gson uses to fill the
 * fields still finds them.
 */
@Keep
public class PersonalDetailBean implements Serializable{

    /**
     * Starts at -1, and Gson keeps that value when the JSON has no age key, because the
     * no-argument constructor runs the initializer before the fields are filled.
     */
    @SerializedName("age")
    private int mAge = -1;
    @SerializedName("avatarFrameInfoDTO")
    private AvatarFrame avatarFrame;
    @SerializedName("biggerAvatar")
    private String mBiggerAvatar;
    @SerializedName("birthday")
    private String mBirthday;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("descriptionEmpty")
    private boolean mDescriptionEmpty = false;
    @SerializedName("gender")
    private int mGender;
    @SerializedName("location")
    private String mLocation;
    @SerializedName("nickname")
    private String mNickname;
    @SerializedName("smallAvatar")
    private String mSmallAvatar;
    @SerializedName("tinyAvatar")
    private String mTinyAvatar;
    @SerializedName("userCode")
    private String mUserCode;
    @SerializedName("userId")
    private String mUserId;
    @SerializedName("liveStatus")
    private int mLiveStatus;
    @SerializedName("stageId")
    public String mStageId;
    @SerializedName("roomId")
    public String mRoomId;
    @SerializedName("anchorId")
    public String mAnchorId;
    @SerializedName("ipAddress")
    public String mIpAddress;

    @SerializedName("hasSimilarAuthor")
    private boolean mHasSimilarAuthor;
    @SerializedName("related")
    private int mRelated;
    @SerializedName("userFollowCircles")
    private int userFollowCircles;
    @SerializedName("privacyAlbum")
    private int privacyAlbum;

    @SerializedName("sourceUrl")
    private String mSourceUrl;
    @SerializedName("sourceName")
    private String mSourceName;
    @SerializedName("source")
    private String mSource;
    @SerializedName("authorIdentity")
    private Videos.User.AuthorIdentity authorIdentity;

    /**
     * The counts are long, so large totals do not overflow an int.
     */
    @SerializedName("videoNum")
    private long mVideoNum;
    @SerializedName("likeNum")
    private long mLikeNum;
    @SerializedName("fansNum")
    private long mFansNum;
    @SerializedName("followNum")
    private long mFollowNum;
    @SerializedName("collectNum")
    private long mCollectNum;
    @SerializedName("videoLikedNum")
    private long mVideoLikedNum;
    /**
     * Defaults to 2 when the JSON omits followType, for the same reason as the age default.
     */
    @SerializedName("followType")
    private int mFollowType = 2;

    @SerializedName("newLatestVideo")
    private List<Videos> mNewLatestVideo;
    /**
     * The JSON key latestVideo fills mTopVideos, not mNewLatestVideo, so the two lists come from
     * different keys.
     */
    @SerializedName("latestVideo")
    private List<Videos> mTopVideos;

    /**
     * Has no SerializedName, so Gson binds it by its field name, fansAndFollowFlag.
     */
    public int fansAndFollowFlag;

    public String getDescription() {
        return mDescription;
    }

    public List<Videos> getNewLatestVideo() {
        return mNewLatestVideo;
    }

    public String getNickname() {
        return mNickname;
    }

    public String getSmallAvatar() {
        return mSmallAvatar;
    }

    public String getSourceName() {
        return mSourceName;
    }

    public String getSourceUrl() {
        return mSourceUrl;
    }

    public String getUserId() {
        return mUserId;
    }

    public long getVideoNum() {
        return mVideoNum;
    }

    public void setBiggerAvatar(String biggerAvatar) {
        mBiggerAvatar = biggerAvatar;
    }

    public void setNickname(String nickname) {
        mNickname = nickname;
    }

    public void setSmallAvatar(String smallAvatar) {
        mSmallAvatar = smallAvatar;
    }

    public void setUserCode(String userCode) {
        mUserCode = userCode;
    }
}
