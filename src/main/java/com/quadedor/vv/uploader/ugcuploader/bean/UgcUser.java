/*
 * User record parsed by Gson from JSON that extends UserAvatar and also serves as an InvalidItem.
 * Through that interface it supplies a fixed delete endpoint, a request bean built from its userId
 * and source, and a fresh InvalidUserInput. The remaining members are plain getters and setters
 * over the parsed fields.
 */
package com.quadedor.vv.uploader.ugcuploader.bean;

import invalid.InvalidItem;

import com.quadedor.vv.uploader.ugcuploader.net.ApiUrls;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.invalid.InvalidInput;
import com.quadedor.vv.baselibrary.model.UserAvatar;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.invalid.bean.InvalidUserBean;
import com.quadedor.vv.online.invalid.bean.InvalidUserInput;
import com.quadedor.vv.online.model.Videos;

import java.util.List;

@Keep
public class UgcUser extends UserAvatar implements InvalidItem {

    /**
     * These and the follow codes below are plain ints with no link in this class to any field.
     * Nothing here checks a status or follow type against them.
     */
    public static final int USER_VALID = 1;
    public static final int USER_INVALID = 2;

    // 已关注
    public static final int FOLLOW_TYPE_INTERESTED = 1;
    // 未关注
    public static final int FOLLOW_TYPE_UNINTEREST = 0;
    // 相互关注
    public static final int FOLLOW_TYPE_EACH_INTEREST = 2;
    // 被关注
    public static final int FOLLOW_TYPE_BE_INTERESTED = 3;

    @SerializedName("description")
    private String mDescription;
    @SerializedName("keyWords")
    private List<String> mKeyWords;
    @SerializedName("itemType")
    private int mItemType;
    @SerializedName("userId")
    private String mUserId;
    @SerializedName("username")
    private String mUsername;
    @SerializedName("source")
    private String mSource;
    @SerializedName("followType")
    private int mFollowType;
    @SerializedName("status")
    private int mStatus;
    @SerializedName("isSelf")
    private boolean mIsSelf;
    @SerializedName("authorIdentity")
    private Videos.User.AuthorIdentity authorIdentity;


    public Videos.User.AuthorIdentity getAuthorIdentity() {
        return authorIdentity;
    }

    /**
     * Returns the same ApiUrls.INVALID_DELETE constant for every user. The user is identified only
     * by the bean from getInvalidBean.
     */
    @Override
    public UrlConfig getInvalidDeleteUrl() {
        return ApiUrls.INVALID_DELETE;
    }

    /**
     * Builds a new InvalidUserBean on each call from the current userId and source, so values
     * changed through the setters after parsing are picked up. Either may be null if the JSON
     * lacked it.
     */
    @Override
    public Object getInvalidBean() {
        InvalidUserBean bean = new InvalidUserBean(mUserId, mSource);
        return bean;
    }

    /**
     * Returns a new InvalidUserInput each time, built without any data from this user.
     */
    @Override
    public InvalidInput getInvalidInput() {
        return new InvalidUserInput();
    }

    public String getDescription() {
        return mDescription;
    }

    public List<String> getKeyWords() {
        return mKeyWords;
    }

    public int getItemType() {
        return mItemType;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getSource() {
        return mSource;
    }

    public int getFollowType() {
        return mFollowType;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Backed by mIsSelf, read from the isSelf JSON key. Its setter is setSelf rather than
     * setIsSelf.
     */
    public boolean isSelf() {
        return mIsSelf;
    }

    public void setAuthorIdentity(Videos.User.AuthorIdentity authorIdentity) {
        this.authorIdentity = authorIdentity;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setKeyWords(List<String> keyWords) {
        mKeyWords = keyWords;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void setFollowType(int followType) {
        mFollowType = followType;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setSelf(boolean self) {
        mIsSelf = self;
    }


}
