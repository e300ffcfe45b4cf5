/*
 * Holds the music-detail response of an aggregate, filled by Gson from the JSON names in the
 * SerializedName annotations, with plain getters and setters over the fields. Status and music
 * source arrive as integer codes matching the constants below. Through InvalidItem it also
 * supplies three values for generic invalid-item handling: a bean keyed by aggregateId, the music
 * batch-delete endpoint and a fresh InvalidMusicInput.
 */
package com.quadedor.vv.small.aggregate.net.output;

import invalid.InvalidItem;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quadedor.vv.aggregation.net.AggregationApi;
import com.quadedor.vv.baselibrary.invalid.InvalidInput;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.invalid.bean.InvalidAggregateBean;
import com.quadedor.vv.online.invalid.bean.InvalidMusicInput;

@Keep

public class AggregateMusicOutput implements InvalidItem {

    //音乐来源 1:铃声 2:点赞 3:随拍 4:原声 5:本地上传
    public static final int MUSIC_SOURCE_RING = 1;
    public static final int MUSIC_SOURCE_LIKE = 2;
    public static final int MUSIC_SOURCE_PHOTO = 3;
    public static final int MUSIC_SOURCE_ORIGIN = 4;
    public static final int MUSIC_SOURCE_LOCAL = 5;
    //合辑当前状态：1：开启 2：关闭
    public static final int AGGREGATE_STATUS_OPEN = 1;
    public static final int AGGREGATE_STATUS_CLOSE = 2;
    //合辑类型
    @SerializedName("aggregateType")
    public int aggregateType;
    //合辑ID
    @SerializedName("aggregateId")
    public String aggregateId;
    //合辑状态：1：开启 2：关闭
    @SerializedName("status")
    public int status;
    //合辑描述
    @SerializedName("description")
    public String description;
    //合辑标题
    @SerializedName("musicName")
    public String musicName;
    //合辑封面
    @SerializedName("coverUrl")
    public String coverUrl;
    //合辑背景
    @SerializedName("backgroundUrl")
    public String backgroundUrl;
    //音乐下发ID
    @SerializedName("musicId")
    public String musicId;
    //音乐来源参考 MUSIC_SOURCE_RING
    @SerializedName("musicSource")
    public int musicSource;
    //音乐时长
    @SerializedName("duration")
    public String duration;
    //音乐作者
    @SerializedName("authorName")
    public String authorName;
    //音乐作者ID
    @SerializedName("authorId")
    public String authorId;
    //音乐作者头像
    @SerializedName("authorAvatar")
    public String authorAvatar;
    //音乐作者来源
    @SerializedName("authorSource")
    public String authorSource;
    //音乐URL
    @SerializedName("musicUrl")
    public String musicUrl;
    //来源视频ID
    @SerializedName("fromVideoId")
    public String fromVideoId;
    //音乐是否被收藏 true收藏，false没收藏
    @SerializedName("isStore")
    private boolean isStore;

    /**
     * These accessors read and write the fields directly with no validation or copying, so direct
     * field access and the methods see the same state.
     */
    public String getAggregateId() {
        return this.aggregateId;
    }

    public void setAggregateId(String aggregateId) {
        this.aggregateId = aggregateId;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMusicId() {
        return this.musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    /**
     * Returns one of the MUSIC_SOURCE_* codes when the server follows them; an absent musicSource
     * leaves the int default of 0, which matches no constant.
     */
    public int getMusicSource() {
        return this.musicSource;
    }

    public void setMusicSource(int musicSource) {
        this.musicSource = musicSource;
    }

    /**
     * Duration is kept as the server's string; no parsing or unit conversion happens here.
     */
    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAuthorName() {
        return this.authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorAvatar() {
        return this.authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public String getAuthorId() {
        return this.authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getMusicUrl() {
        return this.musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public int getAggregateType() {
        return this.aggregateType;
    }

    public void setAggregateType(int aggregateType) {
        this.aggregateType = aggregateType;
    }

    public String getFromVideoId() {
        return this.fromVideoId;
    }

    public void setFromVideoId(String fromVideoId) {
        this.fromVideoId = fromVideoId;
    }

    /**
     * isStore is the only private data field, yet Gson still fills it by reflection; true means
     * the music is collected, while false or an absent value means it is not.
     */
    public boolean isStore() {
        return this.isStore;
    }

    public void setStore(boolean store) {
        this.isStore = store;
    }

    public String getMusicName() {
        return this.musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getBackgroundUrl() {
        return this.backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getAuthorSource() {
        return this.authorSource;
    }

    public void setAuthorSource(String authorSource) {
        this.authorSource = authorSource;
    }


    @Override
    public Object getInvalidBean() {
        // Builds a new bean from aggregateId on each call; if aggregateId was never set, the bean
        // is built with null.
        return new InvalidAggregateBean(aggregateId);
    }

    @Override
    public UrlConfig getInvalidDeleteUrl() {
        // Always returns the music batch-delete endpoint constant, independent of aggregateType or
        // musicSource.
        return AggregationApi.MUSIC_BATCH_DELETE;
    }

    @Override
    public InvalidInput getInvalidInput() {
        // Returns a fresh InvalidMusicInput each time, built with no arguments, so it carries
        // nothing from this object.
        return new InvalidMusicInput();
    }
}
