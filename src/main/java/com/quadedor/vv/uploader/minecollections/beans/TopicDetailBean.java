/*
 * Models one topic as the server returns it. Gson fills the private fields through the JSON keys
 * given in SerializedName, so renaming a field leaves the mapping intact. The three TOPIC_
 * constants name the status values. As an InvalidItem it reports a stale topic by id alone to the
 * topic-status URL.
 */
package com.quadedor.vv.uploader.minecollections.beans;

import invalid.InvalidItem;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.baselibrary.invalid.InvalidInput;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.invalid.bean.InvalidTopicBean;
import com.quadedor.vv.online.invalid.bean.InvalidTopicInput;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;

import api.ApiUrls;

/**
 * 合辑 - topic model
 *
 * @Description : 话题实体
 */
@Keep
public class TopicDetailBean implements InvalidItem {
    @SerializedName("topicId")
    private String mTopicId;
    @SerializedName("topicName")
    private String mTopicName;
    /**
     * Cover is a nested type of MineDbVideo, so Gson builds that object from the topicCover JSON
     * value.
     */
    @SerializedName("topicCover")
    private Cover mTopicCover;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("playCount")
    private long mPlayCount;
    @SerializedName("isStore")
    private int mIsStore;
    @SerializedName("status")
    private int mStatus;

    public static final int TOPIC_VALID = 1; // 正常
    public static final int TOPIC_INVALID = 2; // 失效
    public static final int TOPIC_DELETED = 3; // 删除

    public Cover getTopicCover() {
        return mTopicCover;
    }

    public String getTopicId() {
        return mTopicId;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getIsStore() {
        return mIsStore;
    }

    public long getPlayCount() {
        return mPlayCount;
    }

    public String getTopicName() {
        return mTopicName;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setTopicCover(Cover topicCover) {
        this.mTopicCover = topicCover;
    }

    public void setTopicId(String topicId) {
        this.mTopicId = topicId;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setIsStore(int isStore) {
        this.mIsStore = isStore;
    }

    public void setPlayCount(long playCount) {
        this.mPlayCount = playCount;
    }

    public void setTopicName(String topicName) {
        this.mTopicName = topicName;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    /**
     * Unlike CollectionBean, only the topic id goes into the invalid bean, and no type is sent.
     */
    @Override
    public Object getInvalidBean() {
        return new InvalidTopicBean(mTopicId);
    }

    /**
     * This URL comes from the ApiUrls in the api package, not the uploader ApiUrls that
     * CollectionBean uses, even though the class names match.
     */
    @Override
    public UrlConfig getInvalidDeleteUrl() {
        return ApiUrls.ADJUST_TOPIC_STATUS;
    }

    @Override
    public InvalidInput getInvalidInput() {
        return new InvalidTopicInput();
    }
}
