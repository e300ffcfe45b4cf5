/*
 * Maps one favorited item to a row of the Room table FavoriteWallpaper, which FavoriteWallpaperDao
 * inserts, lists and deletes. When Room reads a row, it builds the object through the all-fields
 * constructor, matching parameters to fields by name, and then fills id through setId because the
 * constructor leaves id out. The unique index on image_id allows at most one row for each non-null
 * image id. Getters and setters do no checking or conversion, so values reach the database exactly
 * as they were set.
 */
package com.vivo.magazine.service_module.favorite.model.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The table takes the class name, FavoriteWallpaper, which the Dao's raw queries name directly, so
 * renaming the class renames the table and breaks those queries.
 */
@Entity(indices = {
        @Index(value = "image_id", unique = true), // 根据 image_id 建立唯一索引
})
public class FavoriteWallpaper {

    // Each parameter name must equal a field name for Room to use this constructor when it reads
    // rows. id is not a parameter, so a new object has id 0 and the insert lets SQLite assign a
    // key. Many neighbouring parameters are Strings, so swapping two of them by position still
    // compiles and silently stores values in the wrong columns.
    public FavoriteWallpaper(String imageId, String imageUrl, String title,
                             String content, String linkUrl,
                             String shareLink, String cpServiceName,
                             String likeNum, boolean isLike,
                             int shareType, int dataType,
                             String videoUrl, String videoUrlLocal,
                             String firstFrameUrlLocal, int imgType,
                             String thirdId, String authorPortraitsUrl,
                             String authorClick, String cpServiceId,
                             int cpId, String thirdSource,
                             String authorId, int videoType,
                             String from, String noteInfo,
                             String groupId, int collectionId,
                             String staticClick, int videoPlayWidth,
                             int videoPlayHeight, String shareUrl,
                             String analyzecateList, String passTime, String rank) {
        this.from = from;
        this.imageId = imageId;
        this.imageUrl = imageUrl;
        this.title = title;
        this.content = content;
        this.linkUrl = linkUrl;
        this.shareLink = shareLink;
        this.cpServiceName = cpServiceName;
        this.likeNum = likeNum;
        this.isLike = isLike;
        this.shareType = shareType;
        this.dataType = dataType;
        this.videoUrl = videoUrl;
        this.videoUrlLocal = videoUrlLocal;
        this.firstFrameUrlLocal = firstFrameUrlLocal;
        this.imgType = imgType;
        this.thirdId = thirdId;
        this.authorPortraitsUrl = authorPortraitsUrl;
        this.authorClick = authorClick;
        this.cpServiceId = cpServiceId;
        this.cpId = cpId;
        this.thirdSource = thirdSource;
        this.authorId = authorId;
        this.videoType = videoType;
        this.noteInfo = noteInfo;
        this.groupId = groupId;
        this.collectionId = collectionId;
        this.staticClick = staticClick;
        this.videoPlayWidth = videoPlayWidth;
        this.videoPlayHeight = videoPlayHeight;
        this.shareUrl = shareUrl;
        this.analyzecateList = analyzecateList;
        this.passTime = passTime;
        this.rank = rank;
    }

    // With autoGenerate, an id of 0 on insert makes SQLite assign a new, ever-increasing key that
    // is never reused, so the Dao's order by id desc lists the newest favorites first.
    @PrimaryKey(autoGenerate = true)
    private int id;

    // The column is like_from rather than from, which is a reserved SQL word, so raw queries must
    // refer to like_from.
    @ColumnInfo(name = "like_from")
    private String from;

    // This is the column behind the unique index. Inserting a second row with the same non-null
    // value throws a constraint error under plain @Insert, and deleteFavoriteByImageId matches on
    // this column.
    @ColumnInfo(name = "image_id")
    private String imageId;

    @ColumnInfo(name = "image_url")
    private String imageUrl;

    // No name is given, so the column is named after the field, and renaming the field renames the
    // column.
    @ColumnInfo
    private String title;

    @ColumnInfo
    private String content;

    @ColumnInfo(name = "link_url")
    private String linkUrl;

    @ColumnInfo(name = "share_link")
    private String shareLink;


    // The column name cp_name differs from the field name, so SQL must use cp_name.
    @ColumnInfo(name = "cp_name")
    private String cpServiceName;

    // The value is stored as text, so any SQL sort on like_num compares strings, and "10" sorts
    // before "9".
    @ColumnInfo(name = "like_num")
    private String likeNum;


    // Room stores the boolean as INTEGER 0 or 1. It binds it through the constructor parameter
    // isLike and exposes it through isLike() and setLike().
    @ColumnInfo(name = "is_like")
    private boolean isLike;


    // Primitive int columns are created NOT NULL, so a value that was never set is stored as 0,
    // not null.
    @ColumnInfo(name = "share_type")
    private int shareType;

    @ColumnInfo(name = "data_type")
    private int dataType;

    @ColumnInfo(name = "video_url")
    private String videoUrl;


    @ColumnInfo(name = "video_url_local")
    private String videoUrlLocal;

    @ColumnInfo(name = "first_frame_url_local")
    private String firstFrameUrlLocal;

    @ColumnInfo(name = "img_type")
    private int imgType;

    @ColumnInfo(name = "third_id")
    private String thirdId;

    @ColumnInfo(name = "author_portraits_url")
    private String authorPortraitsUrl;


    @ColumnInfo(name = "author_click")
    private String authorClick;

    @ColumnInfo(name = "cp_service_id")
    private String cpServiceId;

    @ColumnInfo(name = "cp_id")
    private int cpId;

    @ColumnInfo(name = "third_source")
    private String thirdSource;


    @ColumnInfo(name = "author_id")
    private String authorId;

    @ColumnInfo(name = "video_type")
    private int videoType;

    @ColumnInfo(name = "note_info")
    private String noteInfo;

    // The column is image_group_id, not group_id, so raw SQL must use that name.
    @ColumnInfo(name = "image_group_id")
    private String groupId;


    // The column is image_collection_id; the same renaming rule applies to raw SQL.
    @ColumnInfo(name = "image_collection_id")
    private int collectionId;

    @ColumnInfo(name = "static_click")
    private String staticClick;

    @ColumnInfo(name = "video_play_width")
    private int videoPlayWidth;

    @ColumnInfo(name = "video_play_height")
    private int videoPlayHeight;

    // This maps to video_share_url and is a separate column from share_link, which backs
    // shareLink.
    @ColumnInfo(name = "video_share_url")
    private String shareUrl;

    @ColumnInfo(name = "analyzecate_list")
    private String analyzecateList;

    // The value is stored as text with no date parsing, so SQL comparisons on pass_time are string
    // comparisons.
    @ColumnInfo(name = "pass_time")
    private String passTime;

    // rank is stored as text too, so ordering by it in SQL is lexicographic: "2" sorts after "10".
    @ColumnInfo(name = "rank")
    private String rank;

    public String getAuthorClick() {
        return authorClick;
    }

    public void setAuthorClick(String authorClick) {
        this.authorClick = authorClick;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorPortraitsUrl() {
        return authorPortraitsUrl;
    }

    public void setAuthorPortraitsUrl(String authorPortraitsUrl) {
        this.authorPortraitsUrl = authorPortraitsUrl;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCpId() {
        return cpId;
    }

    public void setCpId(int cpId) {
        this.cpId = cpId;
    }

    public String getCpServiceId() {
        return cpServiceId;
    }

    public void setCpServiceId(String cpServiceId) {
        this.cpServiceId = cpServiceId;
    }

    public String getCpServiceName() {
        return cpServiceName;
    }

    public void setCpServiceName(String cpServiceName) {
        this.cpServiceName = cpServiceName;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getFirstFrameUrlLocal() {
        return firstFrameUrlLocal;
    }

    public void setFirstFrameUrlLocal(String firstFrameUrlLocal) {
        this.firstFrameUrlLocal = firstFrameUrlLocal;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getId() {
        return id;
    }

    // Room's void @Insert does not write the generated key back into the object. An object
    // therefore carries its real id only if it was loaded from the table or set here, and
    // deleteFavoriteWallpaper matches rows by this id.
    public void setId(int id) {
        this.id = id;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImgType() {
        return imgType;
    }

    public void setImgType(int imgType) {
        this.imgType = imgType;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getNoteInfo() {
        return noteInfo;
    }

    public void setNoteInfo(String noteInfo) {
        this.noteInfo = noteInfo;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getStaticClick() {
        return staticClick;
    }

    public void setStaticClick(String staticClick) {
        this.staticClick = staticClick;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public String getThirdSource() {
        return thirdSource;
    }

    public void setThirdSource(String thirdSource) {
        this.thirdSource = thirdSource;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrlLocal() {
        return videoUrlLocal;
    }

    public void setVideoUrlLocal(String videoUrlLocal) {
        this.videoUrlLocal = videoUrlLocal;
    }

    public boolean isLike() {
        return isLike;
    }

    // The setter name drops the "is" prefix while the field keeps it; Room still pairs this setter
    // with isLike().
    public void setLike(boolean like) {
        isLike = like;
    }

    public int getVideoPlayWidth() {
        return videoPlayWidth;
    }

    public void setVideoPlayWidth(int videoPlayWidth) {
        this.videoPlayWidth = videoPlayWidth;
    }

    public int getVideoPlayHeight() {
        return videoPlayHeight;
    }

    public void setVideoPlayHeight(int videoPlayHeight) {
        this.videoPlayHeight = videoPlayHeight;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getAnalyzecateList() {
        return analyzecateList;
    }

    public void setAnalyzecateList(String analyzecateList) {
        this.analyzecateList = analyzecateList;
    }

    public String getPassTime() {
        return passTime;
    }

    public void setPassTime(String passTime) {
        this.passTime = passTime;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
