/*
 * Holds the topic detail response as Gson maps it: each field takes the JSON key named in its
 * @SerializedName, and @Keep keeps the class and its members through code shrinking so reflection
 * still finds them. Getters and setters only read and write the fields, with no checks, copies or
 * defaults of their own. A topic's status, join count, covers, tags, related topics, aggregation
 * data and its first page of videos travel together in one instance. The nested TopicVideos pairs
 * a Videos value with a has-more flag.
 */
package com.quadedor.vv.small.topic.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.Aggregation;
import com.quadedor.vv.online.storage.MineDbVideo.Cover;
import com.quadedor.vv.online.model.FollowRecordInfo;
import com.quadedor.vv.online.model.TopicBanner;
import com.quadedor.vv.online.model.Videos;
import com.quadedor.vv.online.storage.SameTopic;
import com.quadedor.vv.online.storage.VisionTopicTag;
import com.quadedor.vv.small.network.output.SmallRecommendVideoListOutput;

import java.util.List;

/**
 * 话题详情
 */
@Keep
public class VideoTopicDetailOutput {

    /**
     * Values for the status field; the response carries status as a plain int, so any other number
     * passes through unchanged.
     */
    public static final int TOPIC_STATUS_OPEN = 1;//话题状态，正常活动
    public static final int TOPIC_STATUS_CLOSE = 2;//话题状态，已结束

    /**
     * Reference fields stay null when their key is missing from the JSON; nothing here supplies a
     * fallback.
     */
    @SerializedName("topicId")
    private String mTopicId;

    @SerializedName("topicName")
    private String mTopicName;

    @SerializedName("topicBanner")
    private TopicBanner mTopicBanner;

    @SerializedName("tags")
    private List<VisionTopicTag> mTags;

    /**
     * Primitive fields keep 0 when the key is absent, and 0 matches neither status constant above.
     */
    @SerializedName("status")
    private int mStatus;

    @SerializedName("nowJoin")
    private int mNowJoin;

    /**
     * Public, unlike the other fields, so callers can set it directly as well as through
     * setAggregateFollowDetail.
     */
    @SerializedName("aggregateFollowDetail")
    public FollowRecordInfo mAggregateFollowDetail;

    @SerializedName("sameTopics")
    private List<SameTopic> mSameTopics;

    @SerializedName("aggregationId")
    private String mAggregationId;

    @SerializedName("aggregationType")
    private int mAggregationType;

    @SerializedName("aggregationDetailDTO")
    private Aggregation mAggregationDetailDTO;

    @SerializedName("backgroundCover")
    private Cover mBackgroundCover;

    @SerializedName("topicCover")
    private Cover mTopicCover;

    @SerializedName("showType")
    private int mShowType;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("musicInfo")
    private String mMusicInfo;

    /**
     * Read as a long, so counts beyond the int range still parse.
     */
    @SerializedName("playCount")
    private long mPlayCount;

    @SerializedName("isStore")
    private int mIsStore;

    @SerializedName("typeTagShow")
    private int mTypeTagShow;

    /**
     * List of int codes; getTabShow returns the list object Gson built, as is.
     */
    @SerializedName("tabShow")
    private List<Integer> mTabShow;

    /**
     * Holds the topic's video page in the shared list output type, not in the nested TopicVideos
     * class below.
     */
    @SerializedName("topicVideos")
    private SmallRecommendVideoListOutput mTopicVideos;

    public FollowRecordInfo getAggregateFollowDetail() {
        return mAggregateFollowDetail;
    }

    public Aggregation getAggregationDetailDTO() {
        return mAggregationDetailDTO;
    }

    public String getAggregationId() {
        return mAggregationId;
    }

    public int getAggregationType() {
        return mAggregationType;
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
        return mMusicInfo;
    }

    public int getNowJoin() {
        return mNowJoin;
    }

    public long getPlayCount() {
        return mPlayCount;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<SameTopic> getSameTopics() {
        return mSameTopics;
    }

    public int getShowType() {
        return mShowType;
    }

    public int getStatus() {
        return mStatus;
    }

    public List<Integer> getTabShow() {
        return mTabShow;
    }

    public List<VisionTopicTag> getTags() {
        return mTags;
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
        return mTypeTagShow;
    }

    /**
     * Keeps the m prefix in its name; Gson reads the field through its annotation, so renaming
     * this getter and setter does not change parsing.
     */
    public TopicBanner getmTopicBanner() {
        return mTopicBanner;
    }

    /**
     * Setters store the given reference as is, null included.
     */
    public void setAggregateFollowDetail(FollowRecordInfo aggregateFollowDetail) {
        mAggregateFollowDetail = aggregateFollowDetail;
    }

    public void setAggregationDetailDTO(Aggregation aggregationDetailDTO) {
        mAggregationDetailDTO = aggregationDetailDTO;
    }

    public void setAggregationId(String aggregationId) {
        mAggregationId = aggregationId;
    }

    public void setAggregationType(int aggregationType) {
        mAggregationType = aggregationType;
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
        mMusicInfo = musicInfo;
    }

    public void setNowJoin(int nowJoin) {
        mNowJoin = nowJoin;
    }

    public void setPlayCount(long playCount) {
        mPlayCount = playCount;
    }

    public void setSameTopics(List<SameTopic> sameTopics) {
        mSameTopics = sameTopics;
    }

    public void setShowType(int showType) {
        mShowType = showType;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setTabShow(List<Integer> tabShow) {
        mTabShow = tabShow;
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

    public void setTopicVideos(SmallRecommendVideoListOutput topicVideos) {
        mTopicVideos = topicVideos;
    }

    public void setTypeTagShow(int typeTagShow) {
        mTypeTagShow = typeTagShow;
    }

    public void setmTopicBanner(TopicBanner topicBanner) {
        mTopicBanner = topicBanner;
    }

    @Keep
    public static class TopicVideos {
        private Videos mVideos;
        private boolean mHasMore;

        public Videos getVideos() {
            return mVideos;
        }

        /**
         * False when the flag was never set, because a boolean field defaults to false.
         */
        public boolean isHasMore() {
            return mHasMore;
        }

        public void setHasMore(boolean hasMore) {
            mHasMore = hasMore;
        }

        public void setVideos(Videos videos) {
            mVideos = videos;
        }
    }
}
