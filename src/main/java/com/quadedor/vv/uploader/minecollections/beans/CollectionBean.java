/*
 * Holds one row of the collections list, filled through public fields or setters. Its
 * collectionType selects which delegate in CollectionsListAdapter draws the row, for example 10008
 * for the music row. Thirteen of its own fields travel through Parcelable, written and read in one
 * fixed order. As an InvalidItem it describes how a stale row is reported: by collection id and
 * type, to a fixed delete URL, with a video input.
 */
package com.quadedor.vv.uploader.minecollections.beans;

import invalid.InvalidItem;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.invalid.InvalidInput;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.netlibrary.UrlConfig;
import com.quadedor.vv.online.invalid.bean.InvalidCollectionBean;
import com.quadedor.vv.online.invalid.bean.InvalidVideoInput;
import com.quadedor.vv.online.storage.OnlineVideo;
import com.quadedor.vv.uploader.ugcuploader.net.ApiUrls;

/**
 * @Description : 合辑item Bean
 */
@Keep
public class CollectionBean extends BaseVideo implements Parcelable, InvalidItem {

    /**
     * 合辑id
     */
    public String collectionId;

    /**
     * 合辑类型，其对应的举例如下,
     * 10001 ： videoItemView小视频合辑
     * 10002 ： shortVideoItemView 短视频合辑
     * 10003 ： collection 合辑
     * 10000： 图文合辑
     * 10005 ： 专辑
     * 10004 ： 间隔视图
     * 10006 ： 占位视图
     * 10007 ： 回调视图
     * 10008 ： 音乐合辑
     * 10009 ： 话题
     * 10010 ： 播放列表
     */
    public int collectionType;

    /**
     * 合辑标题
     */
    public String title;

    /**
     * 封面链接
     */
    public String imgCover;

    /**
     * 合辑描述
     */
    public String desc;

    /**
     * 播放量
     */
    public long playCount;

    /**
     * 合辑状态
     */
    public int status;

    /**
     * 合辑内视频个数
     */
    public int updateNum;

    /**
     * 用户经纬度距离信息
     */
    public String distance;

    /**
     * 城市名
     */
    public String cityName;

    /**
     * AggregateType： 合辑类型
     */
    public int aggregateType;

    /**
     * 作者名
     */
    public String authorName;

    /**
     * 音乐id
     */
    public String musicId;

    /**
     * 音乐来源
     */
    public int musicSource;

    /**
     * 视频个数
     */
    public int materialNum;

    public int cursor;

    public OnlineVideo onlineVideo;

    /**
     * MusicCollectionDelegate sets this when the row starts playing and clears it on pause or when
     * another row takes over. Binding copies it into the selected state of the play button.
     */
    public boolean isSelectMusic;

    public boolean isExposed = false;


    public int getAggregateType() {
        return aggregateType;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public int getCollectionType() {
        return collectionType;
    }

    public int getCursor() {
        return cursor;
    }

    public String getImgCover() {
        return imgCover;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public long getPlayCount() {
        return playCount;
    }

    public String getDistance() {
        return distance;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public OnlineVideo getOnlineVideo() {
        return onlineVideo;
    }

    /**
     * Returns an empty string rather than null when no online video is attached, so callers can
     * use the result without a null check.
     */
    public String getVideoId() {
        if (onlineVideo != null) {
            return onlineVideo.getVideoId();
        }
        return "";
    }

    public String getMusicId() {
        return musicId;
    }

    public int getMusicSource() {
        return musicSource;
    }

    public int getMaterialNum() {
        return materialNum;
    }

    public int getUpdateNum() {
        return updateNum;
    }

    public boolean isSelectMusic() {
        return isSelectMusic;
    }

    public int getStatus() {
        return status;
    }

    public void setAggregateType(int aggregateType) {
        this.aggregateType = aggregateType;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setImgCover(String imgCover) {
        this.imgCover = imgCover;
    }

    public void setMaterialNum(int materialNum) {
        this.materialNum = materialNum;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicSource(int musicSource) {
        this.musicSource = musicSource;
    }

    public void setOnlineVideo(OnlineVideo onlineVideo) {
        this.onlineVideo = onlineVideo;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setSelectMusic(boolean selectMusic) {
        isSelectMusic = selectMusic;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateNum(int updateNum) {
        this.updateNum = updateNum;
    }


    /**
     * Declaring the parcel constructor removes Java's implicit no-argument constructor, so this
     * one is the way to create an empty bean.
     */
    public CollectionBean() {
    }

    /**
     * Only the id and the type identify the row for the invalid-item request; the other fields are
     * left out.
     */
    @Override
    public Object getInvalidBean() {
        return new InvalidCollectionBean(collectionId, collectionType);
    }

    @Override
    public UrlConfig getInvalidDeleteUrl() {
        return ApiUrls.INVALID_DELETE;
    }

    /**
     * Pairs with getInvalidDeleteUrl, and a fresh input object is returned on each call.
     */
    @Override
    public InvalidInput getInvalidInput() {
        return new InvalidVideoInput();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later value, for example a string read where an int was written. Fields
     * outside this list, such as aggregateType, authorName, cursor, onlineVideo and isSelectMusic,
     * keep their defaults in a rebuilt bean, and nothing from the superclass is read here.
     */
    protected CollectionBean(Parcel in) {
        collectionId = in.readString();
        collectionType = in.readInt();
        title = in.readString();
        imgCover = in.readString();
        desc = in.readString();
        playCount = in.readLong();
        status = in.readInt();
        updateNum = in.readInt();
        distance = in.readString();
        cityName = in.readString();
        musicId = in.readString();
        musicSource = in.readInt();
        materialNum = in.readInt();
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted, and every write is unconditional, including null strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(collectionId);
        dest.writeInt(collectionType);
        dest.writeString(title);
        dest.writeString(imgCover);
        dest.writeString(desc);
        dest.writeLong(playCount);
        dest.writeInt(status);
        dest.writeInt(updateNum);
        dest.writeString(distance);
        dest.writeString(cityName);
        dest.writeString(musicId);
        dest.writeInt(musicSource);
        dest.writeInt(materialNum);
    }

    /**
     * Android's Parcelable contract looks this field up by the name CREATOR. createFromParcel
     * delegates to the parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Creator<CollectionBean> CREATOR = new Creator<CollectionBean>() {
        @Override
        public CollectionBean createFromParcel(Parcel in) {
            return new CollectionBean(in);
        }

        @Override
        public CollectionBean[] newArray(int size) {
            return new CollectionBean[size];
        }
    };
}
