/*
 * Gson-mapped bean for the mine section, carrying drama, episode and progress fields plus display
 * data such as banner, play count, nickname and long-video covers. Private m-prefixed fields get
 * their wire names through @SerializedName, while public fields without it serialize under their
 * Java names. @Keep stops shrinking from renaming those fields, which would change their keys.
 */
package com.quadedor.vv.online.mine.network.req;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.online.model.Banner;
import com.quadedor.vv.online.model.LongVideoExt;

/**
 * 网络请求参数
 *
 */
@Keep
public class MineNetRequest {
    /**
     * Wire key dramaId; the m prefix exists only on the Java side, so renaming this field keeps
     * the JSON unchanged, while changing the key breaks it.
     */
    @SerializedName(value = "dramaId")
    private String mDramaId;

    @SerializedName(value = "episodeId")
    private String mEpisodeId;

    @SerializedName(value = "episodeNum")
    private int mEpisodeNum;

    @SerializedName(value = "playProgress")
    private String mPlayProgress;

    public int mType;

    /**
     * isRecord and the plain public fields below travel under their own names, so renaming any of
     * them changes its JSON key.
     */
    public int isRecord;

    public String videoId;

    public String userId;

    public String channelId;
    public String uploaderId;

    public String episodeTitle;

    /**
     * Kept as an int flag rather than a boolean, so the JSON value is expected to be a number.
     */
    @SerializedName(value = "hasMore")
    private int mHasMore;
    /**
     * Public although getBanner and setBanner exist; direct field writes and setter calls reach
     * the same state.
     */
    public Banner banner;

    public int getHasMore() {
        return mHasMore;
    }

    public void setHasMore(int hasMore) {
        this.mHasMore = hasMore;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public String getUploaderId() {
        return uploaderId;
    }

    public void setUploaderId(String uploaderId) {
        this.uploaderId = uploaderId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDramaId() {
        return mDramaId;
    }

    public void setDramaId(String dramaId) {
        this.mDramaId = dramaId;
    }

    public String getEpisodeId() {
        return mEpisodeId;
    }

    public void setEpisodeId(String episodeId) {
        this.mEpisodeId = episodeId;
    }

    public int getEpisodeNum() {
        return mEpisodeNum;
    }

    public void setEpisodeNum(int episodeNum) {
        this.mEpisodeNum = episodeNum;
    }

    public String getPlayProgress() {
        return mPlayProgress;
    }

    public void setPlayProgress(String playProgress) {
        this.mPlayProgress = playProgress;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getIsRecord() {
        return isRecord;
    }

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Display fields declared after the accessors; like the other public fields, they are mapped
     * by name and have plain getters and setters below.
     */
    public long playCount;
    public int videoType;
    public String userIconsStr;
    public String nickname;
    /**
     * Both cover types are nested classes of LongVideoExt, so Gson builds them from nested JSON
     * objects under these keys.
     */
    public LongVideoExt.LongDramaCover longDramaCover;
    public LongVideoExt.LongEpisodeCover longEpisodeCover;

    public Banner getBanner() {
        return banner;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getUserIconsStr() {
        return userIconsStr;
    }

    public void setUserIconsStr(String userIconsStr) {
        this.userIconsStr = userIconsStr;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public LongVideoExt.LongDramaCover getLongDramaCover() {
        return longDramaCover;
    }

    public void setLongDramaCover(LongVideoExt.LongDramaCover longDramaCover) {
        this.longDramaCover = longDramaCover;
    }

    public LongVideoExt.LongEpisodeCover getLongEpisodeCover() {
        return longEpisodeCover;
    }

    public void setLongEpisodeCover(LongVideoExt.LongEpisodeCover longEpisodeCover) {
        this.longEpisodeCover = longEpisodeCover;
    }

}
