/*
 * Holds a topic detail response as Gson maps it from JSON. Each private field is bound to a JSON
 * key by @SerializedName, so the m prefix on some fields does not appear in the key, and @Keep
 * stops shrinking from removing or renaming the class. Fields absent from the JSON keep Java
 * defaults: null for objects and lists, 0 for numbers. The getters and setters read and replace
 * fields without copying or checking them.
 */
package com.quadedor.vv.small.videocontainer.secondary.topic;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.TopicBanner;
import com.quadedor.vv.online.storage.SameTopic;
import com.quadedor.vv.online.storage.VisionTopicTag;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;

import java.util.List;

@Keep
public class VideoTopicDetailOutput {

    /**
     * Known values of status; a response without status leaves it at 0, which matches neither.
     */
    public static final int TOPIC_STATUS_OPEN = 1;
    public static final int TOPIC_STATUS_CLOSE = 2;

    @SerializedName("aggregationId")
    private String aggregationId;

    @SerializedName("aggregationType")
    private int aggregationType;

    /**
     * Nested object parsed with Aggregation's own field mapping; null when the key is absent.
     */
    @SerializedName("aggregationDetailDTO")
    private Aggregation mAggregationDetailDTO;


    /**
     * topicCover and backgroundCover share the Cover type but come from separate keys.
     */
    @SerializedName("topicCover")
    private Cover mTopicCover;

    @SerializedName("topicId")
    private String mTopicId;

    @SerializedName("description")
    private String mDescription;

    /**
     * Held as a long, so counts above the int range still parse.
     */
    @SerializedName("playCount")
    private long mPlayCount;

    /**
     * Held as an int rather than a boolean, so callers compare numeric values.
     */
    @SerializedName("isStore")
    private int mIsStore;

    @SerializedName("status")
    private int mStatus; // 1 开放  2 关闭

    /**
     * Gson reads the element type from the field's generic signature, so entries become SameTopic
     * objects rather than maps.
     */
    @SerializedName("sameTopics")
    private List<SameTopic> mSameTopics;

    @SerializedName("topicBanner")
    private TopicBanner mTopicBanner;

    @SerializedName("backgroundCover")
    private Cover mBackgroundCover;

    @SerializedName("topicName")
    private String mTopicName;

    /**
     * The topic's videos arrive as a nested output object rather than a list held here.
     */
    @SerializedName("topicVideos")
    private SmallRecommendVideoListOutput mTopicVideos;

    @SerializedName("musicInfo")
    private String musicInfo;

    @SerializedName("tags")
    private List<VisionTopicTag> tags;

    @SerializedName("typeTagShow")
    private int typeTagShow;

    @SerializedName("showType")
    private int showType;

    @SerializedName("nowJoin")
    private int nowJoin;

    /**
     * Boxed Integer list; an element is null wherever the JSON array holds null.
     */
    @SerializedName("tabShow")
    private List<Integer> tabShow;

    public Aggregation getAggregationDetailDTO() {
        return mAggregationDetailDTO;
    }

    public String getAggregationId() {
        return aggregationId;
    }

    public int getAggregationType() {
        return aggregationType;
    }

    public Cover getBackgroundCover() {
        return mBackgroundCover;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getIsStore() {
        return mIsStore;
    }

    public String getMusicInfo() {
        return musicInfo;
    }

    public int getNowJoin() {
        return nowJoin;
    }

    public long getPlayCount() {
        return mPlayCount;
    }

    public List<SameTopic> getSameTopics() {
        return mSameTopics;
    }

    public int getShowType() {
        return showType;
    }

    public int getStatus() {
        return mStatus;
    }

    public List<Integer> getTabShow() {
        return tabShow;
    }

    public List<VisionTopicTag> getTags() {
        return tags;
    }

    public Cover getTopicCover() {
        return mTopicCover;
    }

    public String getTopicId() {
        return mTopicId;
    }

    public String getTopicName() {
        return mTopicName;
    }

    public SmallRecommendVideoListOutput getTopicVideos() {
        return mTopicVideos;
    }

    public int getTypeTagShow() {
        return typeTagShow;
    }

    public TopicBanner getmTopicBanner() {
        return mTopicBanner;
    }

    public void setAggregationDetailDTO(Aggregation aggregationDetailDTO) {
        mAggregationDetailDTO = aggregationDetailDTO;
    }

    public void setAggregationId(String aggregationId) {
        this.aggregationId = aggregationId;
    }

    public void setAggregationType(int aggregationType) {
        this.aggregationType = aggregationType;
    }

    public void setBackgroundCover(Cover backgroundCover) {
        mBackgroundCover = backgroundCover;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setIsStore(int isStore) {
        mIsStore = isStore;
    }

    public void setMusicInfo(String musicInfo) {
        this.musicInfo = musicInfo;
    }

    public void setNowJoin(int nowJoin) {
        this.nowJoin = nowJoin;
    }

    public void setPlayCount(long playCount) {
        mPlayCount = playCount;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    /**
     * Stores the given list reference, so later changes by the caller show through getTabShow.
     */
    public void setTabShow(List<Integer> tabShow) {
        this.tabShow = tabShow;
    }

    public void setTopicCover(Cover topicCover) {
        mTopicCover = topicCover;
    }

    public void setTopicId(String topicId) {
        mTopicId = topicId;
    }

    public void setTopicName(String topicName) {
        mTopicName = topicName;
    }

    /**
     * Stores the reference as given; the nested list output is not copied.
     */
    public void setTopicVideos(SmallRecommendVideoListOutput topicVideos) {
        mTopicVideos = topicVideos;
    }

    public void setTypeTagShow(int typeTagShow) {
        this.typeTagShow = typeTagShow;
    }

    public void setmTopicBanner(TopicBanner topicBanner) {
        mTopicBanner = topicBanner;
    }
}
